// Stand-in for WaveformView of a personal audio-drawing library (lib.*, not served by Maven
// Central): draws the last chunk of PCM audio given to update() as a waveform line on a
// GLSurfaceView (OpenGL ES 2), over the background colour. The sample rate and channel
// configuration describe the PCM; bits per sample is 8 or 16 (little-endian).
package lib.graphics.waveform.view

import android.graphics.Color
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class WaveformView(
    private val glView: GLSurfaceView,
    private val backgroundColor: Int,
    @Suppress("unused") private val sampleRate: Int,
    private val channelConfig: Int,
    private val bitsPerSample: Int
) {

    @Volatile
    private var points: FloatArray = FloatArray(0)

    private val renderer = object : GLSurfaceView.Renderer {
        private var program = 0

        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            program = GLES20.glCreateProgram().also {
                GLES20.glAttachShader(it, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
                GLES20.glAttachShader(it, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
                GLES20.glLinkProgram(it)
            }
        }

        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            GLES20.glViewport(0, 0, width, height)
        }

        override fun onDrawFrame(gl: GL10?) {
            GLES20.glClearColor(Color.red(backgroundColor) / 255f, Color.green(backgroundColor) / 255f,
                Color.blue(backgroundColor) / 255f, Color.alpha(backgroundColor) / 255f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            val line = points
            if (line.size < 4) return
            val buffer: FloatBuffer = ByteBuffer.allocateDirect(line.size * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(line).also { it.position(0) }
            GLES20.glUseProgram(program)
            val position = GLES20.glGetAttribLocation(program, "position")
            GLES20.glEnableVertexAttribArray(position)
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, buffer)
            GLES20.glLineWidth(2f)
            GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, line.size / 2)
            GLES20.glDisableVertexAttribArray(position)
        }
    }

    init {
        glView.setEGLContextClientVersion(2)
        glView.setRenderer(renderer)
        glView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
    }

    /** Takes a chunk of PCM (all of it is read) and redraws the line from its first channel. */
    fun update(bytes: ByteArray) {
        val bytesPerSample = if (bitsPerSample == 8) 1 else 2
        val channels = Integer.bitCount(channelConfig).coerceAtLeast(1)
        val frame = bytesPerSample * channels
        val frames = bytes.size / frame
        if (frames < 2) return
        // At most one point per screen-width step: one frame in `step` is drawn.
        val step = ((frames + MAX_POINTS - 1) / MAX_POINTS).coerceAtLeast(1)
        val count = (frames + step - 1) / step
        val line = FloatArray(count * 2)
        val data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until count) {
            val offset = i * step * frame
            val level = if (bytesPerSample == 1) {
                ((bytes[offset].toInt() and 0xff) - 128) / 128f
            } else {
                data.getShort(offset) / 32768f
            }
            line[i * 2] = if (count == 1) 0f else -1f + 2f * i / (count - 1)
            line[i * 2 + 1] = level
        }
        points = line
        glView.requestRender()
    }

    private fun shader(type: Int, source: String): Int = GLES20.glCreateShader(type).also {
        GLES20.glShaderSource(it, source)
        GLES20.glCompileShader(it)
    }

    private companion object {
        const val MAX_POINTS = 512
        const val VERTEX_SHADER = "attribute vec2 position; void main() { gl_Position = vec4(position, 0.0, 1.0); }"
        const val FRAGMENT_SHADER = "precision mediump float; void main() { gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0); }"
    }
}
