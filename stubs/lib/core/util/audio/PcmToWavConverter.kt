// Stand-in for PcmToWavConverter of a personal audio library (lib.*, not served by Maven Central):
// wraps raw 16-bit mono PCM at 44100 Hz (what MicRecord records) in a WAV (RIFF) file.
package lib.core.util.audio

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class PcmToWavConverter(private val pcm: File, private val wav: File) {

    fun convert() {
        val dataSize = pcm.length()
        val byteRate = SAMPLE_RATE * CHANNELS * BITS / 8
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray(Charsets.US_ASCII))
            putInt((36 + dataSize).toInt())
            put("WAVE".toByteArray(Charsets.US_ASCII))
            put("fmt ".toByteArray(Charsets.US_ASCII))
            putInt(16)
            putShort(1)
            putShort(CHANNELS.toShort())
            putInt(SAMPLE_RATE)
            putInt(byteRate)
            putShort((CHANNELS * BITS / 8).toShort())
            putShort(BITS.toShort())
            put("data".toByteArray(Charsets.US_ASCII))
            putInt(dataSize.toInt())
        }
        FileOutputStream(wav).use { out ->
            out.write(header.array())
            FileInputStream(pcm).use { it.copyTo(out) }
        }
    }

    private companion object {
        const val SAMPLE_RATE = 44100
        const val CHANNELS = 1
        const val BITS = 16
    }
}
