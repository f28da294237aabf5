/*
 * Clamps a Double from below: 0.002.butMin(0.0025) gives 0.0025.
 */
package ly.img.android.pesdk.kotlin_extension

fun Double.butMin(minimum: Double) = if (this < minimum) minimum else this
