// Stand-in for MicRecord of the personal library com.silverhetch.aura (not served by Maven
// Central): records the microphone as 16-bit PCM at 44100 Hz on the default input channel.
// start() runs the capture loop on the calling thread until stop(); each chunk read goes to the
// callback (the buffer and how many of its bytes are valid). stop() from another thread returns once
// the loop has ended, so no chunk arrives after it.
package com.silverhetch.aura.media

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

class MicRecord(private val onData: (ByteArray, Int) -> Unit) {

    @Volatile
    private var recording = false

    @Volatile
    private var loop: Thread? = null
    private val ended = java.lang.Object()

    fun isRecording(): Boolean = recording

    fun start() {
        if (recording) return
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING).coerceAtLeast(4096)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize)
        val buffer = ByteArray(bufferSize)
        recording = true
        loop = Thread.currentThread()
        try {
            record.startRecording()
            while (recording) {
                val read = record.read(buffer, 0, buffer.size)
                if (read > 0) {
                    onData(buffer, read)
                } else if (read < 0) {
                    break
                }
            }
        } finally {
            recording = false
            try {
                record.stop()
            } catch (ignored: IllegalStateException) {
            }
            record.release()
            synchronized(ended) {
                loop = null
                ended.notifyAll()
            }
        }
    }

    fun stop() {
        recording = false
        synchronized(ended) {
            val deadline = System.currentTimeMillis() + 2000
            while (loop != null && loop != Thread.currentThread() && System.currentTimeMillis() < deadline) {
                ended.wait(100)
            }
        }
    }

    private companion object {
        const val SAMPLE_RATE = 44100
        const val CHANNEL = AudioFormat.CHANNEL_IN_DEFAULT
        const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
    }
}
