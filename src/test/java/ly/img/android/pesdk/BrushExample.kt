/*
 * Draws two strokes through the brush settings onto a 400x300 bitmap, saves it as a PNG, then runs
 * the GL pass of the same layer. Size, hardness and colour are set before each add, and each chunk
 * keeps the Brush that settings.brush returns at that moment.
 */
package ly.img.android.pesdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Run it with `mvn -B test -Dtest=BrushExample`. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrushExample {
    @Test
    fun run() {
        val settings = StateHandler().getStateModel(BrushSettings::class.java)
        // Prints each event name as the values below change.
        settings.addListener { println("event $it") }
        val chunks = settings.painting.paintChunks
        settings.brushSize = 0.08F
        settings.brushHardness = 0.9F
        settings.brushColor = Color.RED
        chunks.add(PaintChunk(settings.brush, doubleArrayOf(0.1, 0.1, 0.5, 0.6, 0.9, 0.2)))
        settings.brushSize = 0.03F
        settings.brushHardness = 0.1F
        settings.brushColor = Color.BLUE
        chunks.add(PaintChunk(settings.brush, doubleArrayOf(0.1, 0.6, 0.9, 0.1)))
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        val layer = settings.createLayer()
        layer.onDrawLayer(Canvas(bitmap))
        // The target directory must already exist, because the file stream does not create
        // directories.
        File("target/brush-example.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("drew ${chunks.size} strokes onto target/brush-example.png")
        // The test sets up no GL context of its own; this only runs the GL pass through.
        layer.onDrawGl(400, 300)
        println("drew them with GL on Robolectric's GL stand-in")
    }
}
