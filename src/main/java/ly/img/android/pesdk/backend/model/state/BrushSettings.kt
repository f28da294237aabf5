package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.Painting
import ly.img.android.pesdk.backend.layer.PaintGlLayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Is the settings class for paint on the Canvas.
 */
open class BrushSettings : LayerListSettings.LayerSettings {


     /**
      * Brush size defaults to 0.05; changes fire Event.SIZE and are not revertible.
      */
     var brushSize: Float by ImglySettings.ValueImp(this, 0.05F, Float::class.javaObjectType, RevertStrategy.NONE, false, arrayOf(Event.SIZE))

    /**
     * @return the brush hardness
     * @see setBrushHardness
     */
     var brushHardness: Float by ImglySettings.ValueImp(this, 0.5F, Float::class.javaObjectType, RevertStrategy.NONE, false, arrayOf(Event.HARDNESS))

    /**
     * Returns the current selected brush color as integer.
     *
     * @return the brush color
     */
    var brushColor: Int
        get() = brushColorValue ?: DEFAULT_COLOR
        set(brushColor) {
            // Stores into the nullable backing value, so after any assignment hasBrushColor
            // returns true.
            this.brushColorValue = brushColor
        }
    /**
     * Returns `true` if current state have any brushColor choose.
     *
     * @return true if a brushColor is selected
     */
     fun hasBrushColor(): Boolean {
        return brushColorValue != null
    }

    /**
     * Null means no color was chosen; brushColor then reports DEFAULT_COLOR while hasBrushColor
     * stays false.
     */
    private var brushColorValue: Int? by ImglySettings.ValueImp<Int?>(this, null, Int::class.javaObjectType, RevertStrategy.NONE, false, arrayOf(Event.COLOR))


    /**
     * Contains the painting of the drawing process
     *
     * @see ly.img.android.pesdk.backend.brush.models.Painting
     */
    var painting: Painting by ImglySettings.ValueImp(this, Painting(), Painting::class.java, RevertStrategy.REVERTIBLE_INTERFACE, true, arrayOf<String>())
        private set

    /**
     * Is the current brush state represented as Brush model.
     */
     val brush: Brush
        get() = Brush(brushSize, brushHardness, brushColor)

     protected fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.BRUSH)
    }

     override fun layerCanvasMode(): Int {
        return 2
    }

    /**
     * Captures the initial state right after binding so later reverts have a baseline.
     */
    override fun onBind(stateHandler: StateHandler) {
        super.onBind(stateHandler)
        saveInitState()
    }

     override fun createLayer(): LayerI {
        // Requires settingsHandler to be set, so call this only after binding; otherwise it
        // throws.
        return PaintGlLayer(settingsHandler!!, this)
    }

     override val layerToolId: String
        get() = "imgly_tool_brush"

     /**
      * Only one brush layer may exist in the layer list.
      */
     override fun isSingleton(): Boolean {
        return true
    }

     /**
      * Reads the chunk count under the list's lock so a concurrent drawing thread cannot change it
      * mid-read; finally always releases it.
      */
     override fun hasNonDefaults(): Boolean {
        val chunkList = painting.paintChunks
        chunkList.lock()
        try {
            return chunkList.size > 0
        } finally {
            chunkList.unlock()
        }
    }

     override fun getScaleDownFactor(): Float {
        return 1F
    }

    /**
     * Empty Constructor
     */
    constructor() : super() {
        // Gives each instance built this way its own Painting instead of the delegate's shared
        // default object.
        painting = Painting()
    }

    /**
     * Constructor for Parcelable
     *
     * @param parcel The parcel to read data from
     */
    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * This Event object is for identify incoming events.
     */
    @ImglyEvents
    object Event {
        private const val CLASS = "BrushSettings"
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
        const val SIZE = "$CLASS.SIZE"
        const val COLOR = "$CLASS.COLOR"
        const val HARDNESS = "$CLASS.HARDNESS"
    }

    companion object {
        /**
         * Mutable and global: changing it affects every instance whose color is unset.
         */
        @JvmField
        var DEFAULT_COLOR = Color.WHITE

        @JvmField
        val CREATOR: Parcelable.Creator<BrushSettings> = object : Parcelable.Creator<BrushSettings> {
            override fun createFromParcel(source: Parcel): BrushSettings {
                return BrushSettings(source)
            }

            override fun newArray(size: Int): Array<BrushSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
