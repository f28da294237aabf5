/*
 * Compiles a vertex and a fragment shader from source and links them into one GL program, all
 * inside the constructor, so a GL context must be current at creation. Subclass uniform setters
 * and drawPoints act on whichever program is in use, so use must be called first.
 */
package ly.img.android.opengl.canvas

import android.opengl.GLES20.*
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A program of two shaders; create it in a GL context.
 */
open class GlProgram(vertexShader: String, fragmentShader: String) {
    private val program = glCreateProgram()

    init {
        for ((type, source) in listOf(GL_VERTEX_SHADER to vertexShader, GL_FRAGMENT_SHADER to fragmentShader)) {
            val shader = glCreateShader(type)
            glShaderSource(shader, source)
            glCompileShader(shader)
            glAttachShader(program, shader)
        }
        glLinkProgram(program)
    }

    fun use() = glUseProgram(program)

    protected fun getUniform(name: String) = glGetUniformLocation(program, name)

    /**
     * Draws x, y [points] in -1..1 through the attribute `a_position`.
     */
    fun drawPoints(points: FloatArray) {
        val position = glGetAttribLocation(program, "a_position")
        // Four bytes per float in native byte order, since GL reads this client buffer directly.
        val buffer = ByteBuffer.allocateDirect(points.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        buffer.put(points).position(0)
        glEnableVertexAttribArray(position)
        glVertexAttribPointer(position, 2, GL_FLOAT, false, 0, buffer)
        // The count is in pairs: six floats draw three points.
        glDrawArrays(GL_POINTS, 0, points.size / 2)
    }
}
