/*
 * Checks BrushSettings obtained through one StateHandler: events on each value change, reverting
 * the painting to its state at binding, a parcel round trip, and the transform-settings resolver.
 * JUnit builds a fresh instance for each test, so the events list holds only that test's events.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.os.Parcel
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.layer.PaintGlLayer
import ly.img.android.pesdk.backend.layer.PaintGlLayerTransformSettingsResolver
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrushSettingsTest {
    private val handler = StateHandler()
    private val settings = handler.getStateModel(BrushSettings::class.java)
    /**
     * Collects event names in dispatch order for the assertions below.
     */
    private val events = ArrayList<String>().also { settings.addListener(it::add) }

    private fun addChunk() = settings.painting.paintChunks.add(PaintChunk(settings.brush, doubleArrayOf(0.1, 0.1, 0.5, 0.2)))

    @Test
    fun valuesDispatchTheirEvents() {
        assertFalse(settings.hasBrushColor())
        assertEquals(BrushSettings.DEFAULT_COLOR, settings.brushColor)
        settings.brushSize = 0.2F
        settings.brushHardness = 0.9F
        settings.brushColor = Color.RED
        // One event per setter, in the order of the assignments.
        assertEquals(listOf(BrushSettings.Event.SIZE, BrushSettings.Event.HARDNESS, BrushSettings.Event.COLOR), events)
        assertTrue(settings.hasBrushColor())
        val brush = settings.brush
        assertEquals(listOf(0.2F, 0.9F, Color.RED), listOf(brush.size, brush.hardness, brush.color))
    }

    @Test
    fun revertRemovesTheChunksPaintedAfterBinding() {
        assertSame(settings, handler.getStateModel(BrushSettings::class.java))
        assertFalse(settings.hasNonDefaults())
        settings.brushSize = 0.2F
        addChunk()
        assertTrue(settings.hasNonDefaults())
        settings.revertState()
        assertFalse(settings.hasNonDefaults())
        // brushSize keeps its new value, because revert restores only values that have a saved
        // state.
        assertEquals(0.2F, settings.brushSize)
        assertEquals(BrushSettings.Event.STATE_REVERTED, events.last())
        // Settings built without a StateHandler are never bound, and createLayer is then expected
        // to throw.
        assertThrows(NullPointerException::class.java) { BrushSettings().createLayer() }
    }

    @Test
    fun parcelKeepsTheValues() {
        settings.brushSize = 0.2F
        addChunk()
        val parcel = Parcel.obtain()
        settings.writeToParcel(parcel, 0)
        // Rewinds the parcel so the copy reads from its start.
        parcel.setDataPosition(0)
        val copy = BrushSettings.CREATOR.createFromParcel(parcel)
        assertEquals(0.2F, copy.brushSize)
        // Hardness was never set, so its default of 0.5 travels through the parcel.
        assertEquals(0.5F, copy.brushHardness)
        assertFalse(copy.hasBrushColor())
        // The chunk survives with its exact points, compared with zero tolerance.
        assertArrayEquals(doubleArrayOf(0.1, 0.1, 0.5, 0.2), copy.painting.paintChunks.single().points, 0.0)
    }

    @Test
    fun resolverGivesTheHandlersTransformSettings() {
        val resolver = PaintGlLayerTransformSettingsResolver(settings.createLayer() as PaintGlLayer)
        // The resolver returns the same TransformSettings instance the handler holds, created on
        // first request.
        assertSame(handler.getStateModel(TransformSettings::class.java), resolver())
    }
}
