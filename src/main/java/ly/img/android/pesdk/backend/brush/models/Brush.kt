/*
 * Holds brush size, hardness and colour; stamps fall a tenth of the radius apart.
 */
package ly.img.android.pesdk.backend.brush.models

import java.io.Serializable

/**
 * Its sizes are relative.
 */
class Brush(val size: Float, val hardness: Float, val color: Int) : Serializable {
    val radius = size / 2.0
    val stepSize = radius / 10
}
