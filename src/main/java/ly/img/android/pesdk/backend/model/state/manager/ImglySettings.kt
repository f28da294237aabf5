package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of all settings: its [ValueImp] values are parcelled in the order they are declared.
 */
abstract class ImglySettings(parcel: Parcel? = null) : StateObservable(), Parcelable {
    private val values = ArrayList<ValueImp<*>>()
    /**
     * Set only when restoring from a parcel. Each ValueImp takes the next item, so the declaration
     * order must match writeToParcel.
     */
    private val parcelled = parcel?.readArrayList(javaClass.classLoader)?.iterator()

    var settingsHandler: StateHandler? = null
        private set

    /**
     * StateHandler calls this once, when it first creates the instance.
     */
    open fun onBind(stateHandler: StateHandler) {
        settingsHandler = stateHandler
    }

    /**
     * No licence ships: no feature is licensed.
     */
    protected fun hasFeature(feature: Feature) = false

    /**
     * Snapshots each Revertible value; NONE values keep no saved state.
     */
    fun saveInitState() = values.forEach {
        if (it.revertStrategy == RevertStrategy.REVERTIBLE_INTERFACE) it.saved = (it.value as Revertible).createSavedState()
    }

    fun revertState() {
        // Values never saved are skipped. A saved value returns to the same snapshot on every
        // revert, not to its latest state.
        values.forEach { value -> value.saved?.let { (value.value as Revertible).revertState(it) } }
        // For BrushSettings, the event is "BrushSettings.STATE_REVERTED".
        dispatchEvent("${javaClass.simpleName}.STATE_REVERTED")
    }

    override fun describeContents() = 0

    /**
     * Current values in declaration order, as one list the parcel constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeList(values.map { it.value })

    /**
     * A value of [type]: it starts as [defaultValue], or as read from the parcel; setting it dispatches [events].
     *
     * @param flag has no behaviour
     */
    class ValueImp<T>(
        private val settings: ImglySettings,
        defaultValue: T,
        type: Class<*>,
        internal val revertStrategy: RevertStrategy,
        flag: Boolean,
        private val events: Array<String>
    ) : ReadWriteProperty<Any?, T> {
        @Suppress("UNCHECKED_CAST")
        internal var value = settings.parcelled.let { if (it == null) defaultValue else type.cast(it.next()) as T }
        internal var saved: Any? = null

        init {
            // Registers on construction, so declaration order fixes the parcel order.
            settings.values.add(this)
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>) = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // Events go out even when the new value equals the old one.
            this.value = value
            events.forEach(settings::dispatchEvent)
        }
    }
}
