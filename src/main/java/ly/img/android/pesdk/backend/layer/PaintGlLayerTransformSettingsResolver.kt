/*
 * Acts as a function object that returns the TransformSettings state model from the bound object's
 * state handler.
 */
package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.model.state.manager.StateObservable

class PaintGlLayerTransformSettingsResolver(private val bindable: StateHandlerBindable) : () -> StateObservable {
    override fun invoke(): StateObservable {
        // Looked up anew on every call and never cached here.
        return bindable.stateHandler.getStateModel(TransformSettings::class.java)
    }
}
