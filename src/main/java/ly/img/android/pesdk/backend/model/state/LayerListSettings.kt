/*
 * Groups the contract each layer's settings meet: how the layer is created and drawn, whether it
 * is unique, and whether it differs from defaults.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class LayerListSettings {
    /**
     * Settings of one layer.
     */
    abstract class LayerSettings : ImglySettings {
        constructor() : super()
        /**
         * Restores parcelled values through the ImglySettings constructor.
         */
        constructor(parcel: Parcel) : super(parcel)

        abstract fun layerCanvasMode(): Int
        abstract fun createLayer(): LayerI
        abstract val layerToolId: String
        abstract fun isSingleton(): Boolean
        abstract fun hasNonDefaults(): Boolean
        abstract fun getScaleDownFactor(): Float
    }
}
