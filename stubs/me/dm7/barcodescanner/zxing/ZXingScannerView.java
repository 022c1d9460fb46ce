/*
 * Stand-in for the dm7 barcode scanner view (me.dm7.barcodescanner.zxing), which is not served by
 * Maven Central. Written from the app's callers only (ScanForCashierIdFragment, ScannerActivity):
 * it shows the camera preview, decodes preview frames with ZXing core and hands the first code it
 * reads to the result handler. Where no camera can be opened, it shows nothing and reads nothing.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library view, this stub draws no viewfinder overlay and decodes each whole preview
 * frame as the camera delivers it, with no framing rectangle and no rotation for portrait screens.
 */
@SuppressWarnings("deprecation")
public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /** Receives a code read from the camera; the view stops reading after each result. */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final SurfaceView preview;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private Camera camera;
    private boolean surfaceReady;
    private boolean flash;
    private boolean autoFocus = true;

    public ZXingScannerView(Context context) {
        this(context, null);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFormats(null);
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    /** The formats to look for; null means all that ZXing reads. */
    public void setFormats(List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, (Collection<BarcodeFormat>) formats);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public void startCamera() {
        startCamera(-1);
    }

    /** Opens the given camera (-1: the first back-facing one) and starts reading its frames. */
    public void startCamera(int cameraId) {
        stopCamera();
        try {
            // Opens the camera on the calling thread, where the library opens it on a background
            // handler thread.
            camera = cameraId < 0 ? Camera.open() : Camera.open(cameraId);
        } catch (RuntimeException noCamera) {
            camera = null;
        }
        if (camera == null) {
            return;
        }
        applyParameters();
        if (surfaceReady) {
            startPreview();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
        applyParameters();
    }

    public boolean getFlash() {
        return flash;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        applyParameters();
    }

    private void applyParameters() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String flashMode = flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus mode stands in for the library's own repeated auto-focus calls.
            String focusMode = autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_FIXED;
            if (focusModes != null && focusModes.contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException unsupported) {
            // The camera keeps its own settings.
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException failed) {
            stopCamera();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (resultHandler == null || data == null) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        if (size == null || data.length < size.width * size.height) {
            return;
        }
        final Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (NotFoundException notACode) {
            return;
        } finally {
            reader.reset();
        }
        // One result per start: the handler restarts the camera when it wants another code.
        frameCamera.setPreviewCallback(null);
        // The library offers resumeCameraPreview to read again; this stub has none, so only a new
        // result handler and a new startCamera bring back the preview callback.
        final ResultHandler handler = resultHandler;
        resultHandler = null;
        mainHandler.post(() -> handler.handleResult(result));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
