/*
 * Renders every stroke of the settings' painting, either onto an Android Canvas or through GL.
 * Both passes hold the chunk list's lock throughout, so a revert cannot change the list mid-draw.
 * Each pass first resamples a stroke's relative path into evenly spaced stamps, then converts them
 * to pixels with a RelativeContext built from the target size. The Canvas pass makes a fresh
 * drawer per chunk and tints a saved layer; the GL pass caches one drawer per chunk and draws the
 * stamps as points in clip space.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.opengl.GLES20.*
import ly.img.android.pesdk.backend.brush.drawer.BrushDrawer
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.RelativeContext
import java.util.WeakHashMap
import kotlin.concurrent.withLock
import kotlin.math.hypot

/**
 * Draws the painting of [settings], a [BrushDrawer] for each chunk.
 */
class PaintGlLayer(override val stateHandler: StateHandler, private val settings: BrushSettings) : LayerI, StateHandlerBindable {
    /**
     * Caches the GL drawers per chunk; its weak keys drop an entry once nothing else references
     * that chunk.
     */
    private val glDrawers = WeakHashMap<PaintChunk, BrushDrawer>()

    /**
     * Each chunk is drawn into its own offscreen layer, limited to the box around its stamps.
     */
    override fun onDrawLayer(canvas: Canvas) = forEachChunk { chunk ->
        val context = RelativeContext(canvas.width.toDouble(), canvas.height.toDouble())
        val drawer = BrushDrawer(chunk.brush, context)
        val stamps = stamps(chunk, context)
        val bounds = RectF()
        // Grows a pixel box from the first stamp to cover every later one.
        for (i in stamps.indices step 2) {
            val x = context.toAbsoluteX(stamps[i]).toFloat()
            val y = context.toAbsoluteY(stamps[i + 1]).toFloat()
            if (i == 0) bounds.set(x, y, x, y) else bounds.union(x, y)
        }
        drawer.correctBounds(bounds)
        // The stamps are white: the layer takes the brush colour when it is restored.
        canvas.saveLayer(bounds, Paint().apply { colorFilter = PorterDuffColorFilter(chunk.brush.color, PorterDuff.Mode.SRC_IN) })
        for (i in stamps.indices step 2) drawer.draw(canvas, stamps[i], stamps[i + 1])
        canvas.restore()
    }

    override fun onDrawGl(width: Int, height: Int) {
        val context = RelativeContext(width.toDouble(), height.toDouble())
        glEnable(GL_BLEND)
        // The brush program already multiplies its colour by alpha, so ONE, ONE_MINUS_SRC_ALPHA is
        // the matching premultiplied over-blend.
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
        forEachChunk { chunk ->
            val drawer = glDrawers.getOrPut(chunk) { BrushDrawer(chunk.brush, context) }
            // This must run before getBrushGlProgram, which throws without it, as the layer test
            // checks.
            drawer.setupForGlIfNeeded()
            val stamps = stamps(chunk, context)
            // Maps pixels to clip space, with y flipped: on 400x300, relative (0.5, 0.1) becomes
            // pixel (200, 40) and then clip (0, 0.733).
            drawer.getBrushGlProgram().drawPoints(FloatArray(stamps.size) {
                if (it % 2 == 0) (context.toAbsoluteX(stamps[it]) / width * 2 - 1).toFloat()
                else (1 - context.toAbsoluteY(stamps[it]) / height * 2).toFloat()
            })
        }
    }

    /**
     * Iterates under the list's own lock, so a draw and a revert of the painting never overlap.
     */
    private fun forEachChunk(action: (PaintChunk) -> Unit) = settings.painting.paintChunks.run { withLock { forEach(action) } }

    /**
     * The relative x, y of the stamps, a step apart along the path from its first point, the step at least a pixel.
     */
    private fun stamps(chunk: PaintChunk, context: RelativeContext): DoubleArray {
        val points = chunk.points
        // A path with no full x, y pair is returned unchanged.
        if (points.size < 2) return points
        // The spacing is the brush step with a one-pixel floor: on 400x300 the floor is 1/400 =
        // 0.0025, while a 0.08 brush gives a step of 0.004.
        val step = chunk.brush.stepSize.butMin(context.toRelativeSize(1.0))
        val stamps = arrayListOf(points[0], points[1])
        // Distance still to travel along the current segment before the next stamp.
        var next = step
        // Walks each segment from the previous pair to pair i; the bound skips an odd trailing
        // value.
        for (i in 2 until points.size - 1 step 2) {
            val dx = points[i] - points[i - 2]
            val dy = points[i + 1] - points[i - 1]
            val length = hypot(dx, dy)
            // Places stamps at multiples of the step: a segment of length 0.01 with step 0.004
            // gets stamps at 0.004 and 0.008, leaving next at 0.012.
            while (next <= length) {
                stamps += points[i - 2] + dx * next / length
                stamps += points[i - 1] + dy * next / length
                next += step
            }
            // Carries the leftover into the next segment so the spacing stays even across corners:
            // 0.012 - 0.01 leaves 0.002.
            next -= length
        }
        return stamps.toDoubleArray()
    }
}
