/*
 * Creates bitmaps directly; get returns this same single object.
 */
package ly.img.android.pesdk.utils

import android.graphics.Bitmap

object UnusedBitmapPool {
    fun get() = this

    fun createBitmap(width: Int, height: Int, config: Bitmap.Config) = Bitmap.createBitmap(width, height, config)
}
