/*
 * Marks a class that exposes the StateHandler its settings come from.
 */
package ly.img.android.pesdk.backend.model.state.manager

interface StateHandlerBindable {
    val stateHandler: StateHandler
}
