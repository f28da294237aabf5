package ly.img.android.pesdk.backend.model.state.manager

/**
 * Holds one instance of each settings class, created and bound on the first request.
 */
class StateHandler {
    private val models = HashMap<Class<*>, ImglySettings>()

    /**
     * Needs a no-argument constructor. One instance per class, bound before it is first returned.
     */
    fun <T : ImglySettings> getStateModel(type: Class<T>): T =
        type.cast(models.getOrPut(type) { type.getDeclaredConstructor().newInstance().also { it.onBind(this) } })
}
