/*
 * A contract for values that snapshot themselves and later restore from that snapshot.
 */
package ly.img.android.pesdk.backend.model.state.manager

interface Revertible {
    fun createSavedState(): Any

    fun revertState(savedState: Any)
}
