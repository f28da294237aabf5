package ly.img.android.pesdk.backend.brush.drawer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.opengl.GLES20
import android.support.annotation.WorkerThread
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.opengl.programs.GlProgramBrushDraw
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.RelativeContext
import ly.img.android.pesdk.utils.UnusedBitmapPool
import kotlin.math.ceil

/**
 * Technical class to draw paths,
 * based on the [ly.img.android.pesdk.backend.brush.models.Brush] property.
 *
 * @param brush the [Brush] to base the draws on
 */
internal class BrushDrawer(private val brush: Brush, private val relativeContext: RelativeContext) {

  private val xAbsoluteOffset: Double
  private val yAbsoluteOffset: Double

  private val stepAlpha: Int

  private val brushBitmap: Bitmap
  private val brushPaint: Paint
  private var brushTexture: GlImageTexture? = null
  private var glProgramBrushDraw: GlProgramBrushDraw? = null

  private var needGlSetup = true

  init {
    brushBitmap = createBrushBitmap()
    xAbsoluteOffset = relativeContext.toAbsoluteSize(brush.radius)
    yAbsoluteOffset = relativeContext.toAbsoluteSize(brush.radius)

    // Calculate alphas needed to diffuse the circles
    val toRelative = relativeContext.toRelativeSize(1.0)
    // Overlapping stamps must build up to full opacity: alphaSum counts how many stamps cover one
    // point, 1 + radius / (2 * step) * (1 - hardness). With radius 0.1, step 0.01 and hardness 0.5
    // this is 1 + 5 * 0.5 = 3.5. The step is clamped to at least one pixel in relative units so
    // the division never uses a zero step.
    val alphaSum = 1.0 + brush.radius / (brush.stepSize.butMin(toRelative) * 2.0) * (1.0 - brush.hardness)
    // Rounding up keeps each stamp's alpha above zero. From the example above, ceil(255 / 3.5) =
    // 73.
    stepAlpha = ceil(255 / alphaSum).toInt()

    brushPaint = Paint()
    brushPaint.isAntiAlias = true
    brushPaint.isFilterBitmap = true
    brushPaint.alpha = stepAlpha
  }

  /**
   * Returns a custom [GlProgram] to the caller. Use this to set up and draw your brushes.
   */
  @WorkerThread
  fun getBrushGlProgram(): GlProgram {
    val glProgramBrushDraw = glProgramBrushDraw
    if (glProgramBrushDraw == null) {
      // The GL program only exists after setupForGlIfNeeded() has run, so this call must follow
      // it.
      throw RuntimeException("Call setupForGlIfNeeded()")
    } else {
      glProgramBrushDraw.use()
      glProgramBrushDraw.setUniformImage(brushTexture)
      glProgramBrushDraw.setUniformColor(
          Color.red(brush.color) / 255f,
          Color.green(brush.color) / 255f,
          Color.blue(brush.color) / 255f,
          stepAlpha / 255f)
      glProgramBrushDraw.setUniformBrushSize(relativeContext.toAbsoluteSize(brush.radius * 2).toFloat())
      return glProgramBrushDraw
    }
  }

  /**
   * Prepares the class for rendering inside a GL context.
   * This method could be called several times but will only do its setup once.
   */
  fun setupForGlIfNeeded() {
    if (needGlSetup) {
      // The flag is cleared before the GL objects are built, so a failure part way through is not
      // retried on the next call.
      needGlSetup = false

      brushTexture = GlImageTexture().apply {
        setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
        setBitmap(brushBitmap)
      }

      glProgramBrushDraw = GlProgramBrushDraw()
    }
  }

  /**
   * Creates a bitmap representing the current settings.
   * The bitmap contains the brushes round hard to soft circle.
   */
  private fun createBrushBitmap(): Bitmap {
    val radius = relativeContext.toAbsoluteSize(brush.radius)
    val size = ceil(relativeContext.toAbsoluteSize(2 * brush.radius)).toInt()

    val bitmap = UnusedBitmapPool.get().createBitmap(size, size, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)

    val paint = Paint().apply {
      style = Paint.Style.FILL
      isAntiAlias = true
      shader = RadialGradient(
          radius.toFloat(), radius.toFloat(), radius.toFloat(),
          intArrayOf(Color.WHITE, Color.WHITE and 0x00ffffff),
          floatArrayOf(brush.hardness.toFloat(), 1f),
          Shader.TileMode.CLAMP)
    }
    canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), paint)

    // The drawing bitmap is copied into an immutable one and then recycled, so the pooled mutable
    // bitmap is not kept by this drawer.
    val newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
    bitmap.recycle()

    return newBitmap
  }

  /**
   * Diffuses the Brush as a circle in the given position.
   */
  internal fun draw(canvas: Canvas?, x: Double, y: Double) {
    // The bitmap's top-left corner is shifted back by the radius so that the stamp is centred on
    // (x, y).
    canvas?.drawBitmap(brushBitmap,
        (relativeContext.toAbsoluteX(x) - xAbsoluteOffset).toFloat(),
        (relativeContext.toAbsoluteY(y) - yAbsoluteOffset).toFloat(),
        brushPaint)
  }

  /**
   * Will expand the given bounds to include the [Brush.radius].
   * Relative to the center a brush was, when placed at the left or top most position.
   *
   * @param bounds the absolute bounds that need to change.
   */
  internal fun correctBounds(bounds: RectF) {
    // The bounds grow by the radius on each side, plus one pixel of margin for antialiasing.
    bounds.set(
        (bounds.left - 1.0 - xAbsoluteOffset).toFloat(),
        (bounds.top - 1.0 - yAbsoluteOffset).toFloat(),
        (bounds.right + 1.0 + (relativeContext.toAbsoluteX(brush.radius * 2) - xAbsoluteOffset)).toFloat(),
        (bounds.bottom + 1.0 + (relativeContext.toAbsoluteY(brush.radius * 2) - yAbsoluteOffset)).toFloat())
  }
}
