package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.opengl.GLES20.*
import android.opengl.GLUtils

/**
 * A texture; create it in a GL context.
 */
class GlImageTexture {
    /**
     * One texture name, generated when the object is built.
     */
    private val handle = IntArray(1).also { glGenTextures(1, it, 0) }[0]

    /**
     * Binds first because glTexParameteri acts on the bound texture; filter sets both min and mag,
     * wrap sets both axes.
     */
    fun setBehave(filter: Int, wrap: Int) {
        glBindTexture(GL_TEXTURE_2D, handle)
        for ((name, value) in listOf(GL_TEXTURE_MIN_FILTER to filter, GL_TEXTURE_MAG_FILTER to filter, GL_TEXTURE_WRAP_S to wrap, GL_TEXTURE_WRAP_T to wrap))
            glTexParameteri(GL_TEXTURE_2D, name, value)
    }

    fun setBitmap(bitmap: Bitmap) {
        glBindTexture(GL_TEXTURE_2D, handle)
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0)
    }

    /** Binds it to texture [unit], the value of the program's sampler [uniform]. */
    fun bindTexture(uniform: Int, unit: Int) {
        // Unit is an index from 0, and GL_TEXTURE0 + unit selects it.
        glActiveTexture(GL_TEXTURE0 + unit)
        glBindTexture(GL_TEXTURE_2D, handle)
        glUniform1i(uniform, unit)
    }
}
