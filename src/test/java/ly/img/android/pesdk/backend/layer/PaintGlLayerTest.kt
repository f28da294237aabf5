/*
 * Checks that the Canvas pass paints a stroke only near its path and in the brush colour. Also
 * checks that a BrushDrawer's GL program is available only after setupForGlIfNeeded.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import ly.img.android.pesdk.backend.brush.drawer.BrushDrawer
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.opengl.programs.GlProgramBrushDraw
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.RelativeContext
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaintGlLayerTest {
    @Test
    fun drawsTheStrokeInItsColour() {
        val settings = StateHandler().getStateModel(BrushSettings::class.java)
        settings.brushSize = 0.1F
        settings.brushColor = Color.BLUE
        settings.painting.paintChunks.add(PaintChunk(settings.brush, doubleArrayOf(0.1, 0.1, 0.5, 0.1)))
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        settings.createLayer().onDrawLayer(Canvas(bitmap))
        // Pixel (120, 40) lies on the stroke, which runs from x 40 to 200 at y 40 because 400 is
        // the longer side; OR-ing in black ignores alpha, so partial coverage still compares as
        // blue.
        assertEquals(Color.BLUE, bitmap.getPixel(120, 40) or Color.BLACK)
        // x 260 lies past the stroke's end at 200 plus its radius of 0.05 * 400 = 20 pixels.
        assertEquals(0, bitmap.getPixel(260, 40))
        // y 200 lies far below the stroke's row at 40.
        assertEquals(0, bitmap.getPixel(120, 200))
    }

    @Test
    fun glProgramNeedsTheSetup() {
        val drawer = BrushDrawer(Brush(0.1F, 0.5F, Color.RED), RelativeContext(400.0, 300.0))
        assertThrows(RuntimeException::class.java) { drawer.getBrushGlProgram() }
        drawer.setupForGlIfNeeded()
        assertTrue(drawer.getBrushGlProgram() is GlProgramBrushDraw)
    }
}
