/*
 * Specialises GlProgram with the brush shaders and setters for their three uniforms. The setters
 * act on the program in use, so use must be called first. setUniformImage binds the texture to
 * unit 0 and does nothing when given null.
 */
package ly.img.android.pesdk.backend.opengl.programs

import android.opengl.GLES20.*
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlImageTexture

/**
 * Draws each stamp as a point of the brush size: the texture's alpha tinted, premultiplied.
 */
class GlProgramBrushDraw : GlProgram(
    """attribute vec4 a_position;
uniform float u_size;
void main() { gl_Position = a_position; gl_PointSize = u_size; }""",
    """precision mediump float;
uniform sampler2D u_image;
uniform vec4 u_color;
void main() { gl_FragColor = vec4(u_color.rgb, 1.0) * u_color.a * texture2D(u_image, gl_PointCoord).a; }"""
) {
    fun setUniformImage(texture: GlImageTexture?) = texture?.bindTexture(getUniform("u_image"), 0)

    fun setUniformColor(red: Float, green: Float, blue: Float, alpha: Float) = glUniform4f(getUniform("u_color"), red, green, blue, alpha)

    fun setUniformBrushSize(size: Float) = glUniform1f(getUniform("u_size"), size)
}
