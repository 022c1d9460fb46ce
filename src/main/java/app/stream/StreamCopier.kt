/*
 * Copies an input stream to an output stream in 100 KB chunks, reporting the running byte total
 * after each chunk, and exposes the copy as its provided value.
 */
package app.stream

import common.value.source.ValueProvider
import java.io.InputStream
import java.io.OutputStream

class StreamCopier(
        private val input: InputStream,
        private val output: OutputStream,
        private val progress: (Int) -> Unit
) : ValueProvider<Unit> {

    fun copy() {
        var totalRead = 0
        val buffer = ByteArray(100 * 1024) // 100kb
        var bytesRead = input.read(buffer)

        while (bytesRead != -1) {
            output.write(buffer, 0, bytesRead)
            totalRead += bytesRead
            // progress gets the running total, not the chunk size: reads of 102400 then 500 bytes
            // report 102400, then 102900.
            progress(totalRead)
            bytesRead = input.read(buffer)
        }

        input.close()
        output.close()
    }

    override fun value() = copy()
}
