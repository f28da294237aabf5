/*
 * Declares a marker annotation that carries no members or retention setting.
 */
package ly.img.android.pesdk.annotations

annotation class ImglyEvents
