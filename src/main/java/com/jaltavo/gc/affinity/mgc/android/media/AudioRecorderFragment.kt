/*
 * Records microphone audio into a PCM file while drawing its waveform, then converts the recording
 * to WAV and reports the file's URI as a result. The record button drives attemptRecord, which
 * toggles between starting and stopping. If permissions are missing, the click requests them, and
 * onPermissionsGranted starts recording once both are held. The MicRecord callback shares state
 * with the rest of the class: horizon is set in onCreateView and output is opened just before each
 * start, so both must exist before audio arrives.
 */
package com.jaltavo.gc.affinity.mgc.android.media

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioFormat
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import app.permission.PermissionFragment
import lib.core.util.audio.PcmToWavConverter
import lib.graphics.waveform.view.WaveformView
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.silverhetch.aura.media.MicRecord
import java.io.File
import java.io.FileOutputStream

class AudioRecorderFragment : PermissionFragment() {

    /**
     * Both files sit in the external storage root and are reused by every recording, so each new
     * take replaces the previous one.
     */
    private val pcmFile = File(Environment.getExternalStorageDirectory(), "tempAudio.pcm")
    private val wavFile = File(Environment.getExternalStorageDirectory(), "tempAudio.wav")

    private lateinit var output: FileOutputStream
    private lateinit var horizon: WaveformView
    /**
     * Each captured chunk is drawn first and then appended to the PCM file. Only the first size
     * bytes of the buffer are written, so any bytes past size are never stored.
     */
    private val micRecord: MicRecord =
        MicRecord { bytes, size ->
            horizon.update(bytes)
            output.write(bytes, 0, size)
        }

    override fun onPermissionsGranted() {
        super.onPermissionsGranted()
        // Runs after a permission request is answered. Recording starts only when both microphone
        // and storage access are granted, so a partial grant does nothing.
        view!!
            .let {
                if (ContextCompat
                        .checkSelfPermission(
                            it.context,
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (ContextCompat
                            .checkSelfPermission(
                                it.context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                    ) {

                        attemptRecord()
                    }
                }
            }
    }

    // Stops and delivers the recording as a WAV file while recording, otherwise starts a new recording.
    private fun attemptRecord() {
        if (micRecord.isRecording()) {
            micRecord.stop()
            view!!.findViewById<Button>(R.id.audioRecording_recordStop).apply{
                setBackgroundResource(R.drawable.ic_dot)
            }
            // The raw PCM written by the MicRecord callback is converted into the WAV file whose
            // URI is returned below.
            PcmToWavConverter(pcmFile ,wavFile).convert()
            val uri = Uri.parse(wavFile.toURI().toASCIIString())
            val result = Intent().also { it.data = uri }
            handleActivityResult(
                targetRequestCode,
                RESULT_OK,
                result
            )
        } else {
            // A stream left from a previous take is closed before a new one is opened.
            // FileOutputStream(pcmFile) truncates the file, so earlier audio is dropped.
            if (::output.isInitialized) {
                output.close()
            }
            output = FileOutputStream(pcmFile)
            // MicRecord.start runs on its own thread. The microphone permission is checked again
            // there, and if context is null because the fragment is detached, nothing starts.
            Thread(Runnable {
                context?.let {
                    if (ContextCompat.checkSelfPermission(
                            it,
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        micRecord.start()
                    }
                }
            }).start()
            view!!.findViewById<Button>(R.id.audioRecording_recordStop).setBackgroundColor(Color.RED)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_audio_recording, container, false)
        .also {
            horizon = WaveformView(
                it.findViewById<GLSurfaceView>(R.id.audioRecording_surfaceView),
                Color.BLACK,
                44100,
                AudioFormat.CHANNEL_IN_DEFAULT,
                16
            )
        }

    /**
     * If no recording was ever started, output is still uninitialized and reading it throws. The
     * catch swallows that exception along with any failure from stop.
     */
    override fun onPause() {
        super.onPause()
        try {
            micRecord.stop()
            output.close()
        } catch (ex: Exception) {

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val  stopButton =  view.findViewById<Button>(R.id.audioRecording_recordStop)
        stopButton.setOnClickListener{

            if(  ContextCompat.checkSelfPermission(it.context, Manifest.permission.RECORD_AUDIO) ==  PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(it.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==  PackageManager.PERMISSION_GRANTED){

                attemptRecord()
            }
            else{
                requestAppPermissions(
                    arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            }
        }
    }
}
