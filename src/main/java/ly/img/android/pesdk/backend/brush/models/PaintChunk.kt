package ly.img.android.pesdk.backend.brush.models

import java.io.Serializable

/**
 * One stroke: its path as relative x, y pairs.
 */
class PaintChunk(val brush: Brush, val points: DoubleArray) : Serializable
