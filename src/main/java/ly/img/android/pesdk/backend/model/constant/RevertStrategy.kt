package ly.img.android.pesdk.backend.model.constant

/**
 * On a revert, a value stays as it is ([NONE]) or restores its own saved state ([REVERTIBLE_INTERFACE]).
 */
enum class RevertStrategy {
    NONE,
    /**
     * The value must implement Revertible, because saveInitState casts it.
     */
    REVERTIBLE_INTERFACE
}
