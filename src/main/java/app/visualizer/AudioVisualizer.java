/*
 * Turns raw PCM byte buffers into five bar heights, which an OpenGL ES 2 GlRenderer draws. The
 * constructor wires the renderer to the view and initializes AudioUtil before any frame arrives.
 * Each frame is run through an FFT into a power-of-two array, averaged into five cells that sum to
 * 1, and scaled by the frame's peak level in dB over referenceLevel. The result is then smoothed
 * against the previous frame, kept in baseline, before the renderer receives it.
 */
package app.visualizer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;

import com.yalantis.audio.lib.AudioUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.visualizer.core.renderer.GlRenderer;

public class AudioVisualizer {
    private GlRenderer renderer;
    private int bytesPerSample;
    /**
     * Holds the previous frame's five values; applyDecay reads it and overwrites it on every call.
     */
    private float[] baseline;
    /**
     * The dB level that scales to 1: 16-bit full scale, 32767, measures round(20*log10(32767)) =
     * 90.
     */
    private int referenceLevel = 90;

    public AudioVisualizer(GLSurfaceView glView, int rendererBars, int sampleRate, int channelCount, int bitsPerSample) {
        setupGlView(glView, rendererBars);
        // Bytes of one channel's sample: 16 bits gives 2 and 8 bits gives 1, and toFloats
        // handles only 1, 2 or 4.
        bytesPerSample = bitsPerSample / 8;
        AudioUtil.initProcessor(sampleRate, channelCount, bitsPerSample);
    }

    public void onAudioData(byte[] pcmData) {
        //fft
        int sampleCount = pcmData.length / bytesPerSample;
        // Rounds up to a power of two: 500 samples gives 499, which has 9 significant bits, so the
        // result is 2^9 = 512; an exact 512 stays 512.
        sampleCount = (int) Math.pow(2, 32 - Integer.numberOfLeadingZeros(sampleCount - 1)); //make it power of 2
        float[] fft = new float[sampleCount];
        AudioUtil.fft(pcmData, fft);

        //transform
        float[] model = downsample(fft, 5);
        // On the first frame baseline becomes the same array as model, so applyDecay leaves that
        // frame unchanged.
        if (baseline == null) baseline = model;
        normalize(pcmData, model);
        applyDecay(model);

        //render
        renderer.updateLevels(model);
    }

    /**
     * Splits src into width cells of src.length/width values each and drops the remainder; for 512
     * values and width 5, the cells hold 102 values and the last 2 are unused. Each cell is
     * averaged, then every cell is divided by the total so the cells sum to 1.
     */
    private float[] downsample(float[] src, int width) {
        int cellSize = src.length / width;
        double sum = 0;
        float[] res = new float[width];
        for (int i = 0; i < width; i++) {
            double cellSum = 0;
            for (int j = i * cellSize; j < (i + 1) * cellSize; j++) {
                cellSum += src[j];
            }
            res[i] = (float) (cellSum / cellSize);
            sum += res[i];
        }
        for (int i = 0; i < width; i++) {
            res[i] /= sum;
        }
        return res;
    }

    private void normalize(byte[] pcmData, float[] model) {
        // With a peak of 70 dB the multiplier is 70/90 ≈ 0.78. Dividing by the largest cell then
        // makes the tallest bar exactly that ratio, so cells of 0.4 and 0.2 become 0.78 and 0.39.
        float multiplier = (float) measureLevel(pcmData) / referenceLevel;
        float max = 0;
        for (int i = 0; i < 5; i++) {
            if (max < model[i]) {
                max = model[i];
            }
        }
        if (max > 0) {
            multiplier = multiplier / max;
            for (int i = 0; i < 5; i++) {
                model[i] *= multiplier;
            }
        }
    }

    private void applyDecay(float[] model) {
        for (int i = 0; i < model.length; i++) {
            // A cell that drops falls only to 97% of its previous value (0.5 becomes 0.485), while
            // a rise takes effect at once.
            if (model[i] < baseline[i]) {
                model[i] = (float) (baseline[i] * 0.97d);
            }
            baseline[i] = model[i];
        }
    }

    private long measureLevel(byte[] pcmData) {
        float[] samples = toFloats(pcmData);
        if (samples == null) {
            return 0;
        }

        // Starting at 2 sets a floor of round(20*log10(2)) = 6 dB for silent frames.
        float peak = 2;
        for (float sample : samples) {
            if (Math.abs(peak) < Math.abs(sample)) {
                peak = sample;
            }
        }
        return Math.round(20 * Math.log10(Math.abs(peak)));
    }


    private float[] toFloats(byte[] pcmData) {
        ByteBuffer buffer = ByteBuffer.wrap(pcmData);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Trailing bytes that don't fill a whole sample are ignored; each sample is read as a
        // little-endian signed integer and widened to float.
        FloatBuffer floatBuffer = FloatBuffer.allocate(pcmData.length / bytesPerSample);
        switch (bytesPerSample) {
            case 1: {
                for (int i = 0; i < floatBuffer.capacity(); i++) {
                    floatBuffer.put(buffer.get(i * bytesPerSample));
                }
                break;
            }
            case 2: {
                for (int i = 0; i < floatBuffer.capacity(); i++) {
                    floatBuffer.put(buffer.getShort(i * bytesPerSample));
                }
                break;
            }
            case 4: {
                for (int i = 0; i < floatBuffer.capacity(); i++) {
                    floatBuffer.put(buffer.getInt(i * bytesPerSample));
                }
                break;
            }
            default: {
                return null;
            }
        }
        return floatBuffer.array();
    }


    //util

    private void setupGlView(GLSurfaceView glView, int rendererBars) {
        ActivityManager am = (ActivityManager) glView.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // 0x20000 is OpenGL ES 2.0 in ConfigurationInfo's encoding, with the major version in the
        // upper 16 bits. On older devices the constructor throws before AudioUtil is initialized.
        if (info.reqGlEsVersion >= 0x20000) {
            glView.setEGLContextClientVersion(2);
            renderer = new GlRenderer(glView, rendererBars);
            glView.setRenderer(renderer);
            glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } else {
            throw new UnsupportedOperationException();
        }
    }
}
