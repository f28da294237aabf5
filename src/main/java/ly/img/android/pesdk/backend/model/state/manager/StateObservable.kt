package ly.img.android.pesdk.backend.model.state.manager

/**
 * Base of every state: its listeners get the name of each event it dispatches.
 */
open class StateObservable {
    private val listeners = ArrayList<(String) -> Unit>()

    fun addListener(listener: (String) -> Unit) = listeners.add(listener)

    /**
     * Listeners run synchronously, in the order they were added.
     */
    fun dispatchEvent(event: String) = listeners.forEach { it(event) }
}
