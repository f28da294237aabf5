package ly.img.android.pesdk.utils

/**
 * Turns relative values into pixels of an area: relative 1.0 is its longer side.
 */
class RelativeContext(width: Double, height: Double) {
    /**
     * Same scale on both axes: on 400 x 300, y 0.75 is 300 px.
     */
    private val scale = maxOf(width, height)

    fun toAbsoluteX(x: Double) = x * scale
    fun toAbsoluteY(y: Double) = y * scale
    fun toAbsoluteSize(size: Double) = size * scale
    fun toRelativeSize(size: Double) = size / scale
}
