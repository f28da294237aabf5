package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas

interface LayerI {
    /**
     * Draws through Android's Canvas; onDrawGl is the GL path.
     */
    fun onDrawLayer(canvas: Canvas)

    /** Draws into the current GL surface of [width] x [height] pixels. */
    fun onDrawGl(width: Int, height: Int)
}
