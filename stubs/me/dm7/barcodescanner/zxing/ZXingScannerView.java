/*
 * Stand-in for the dm7 barcode scanner's ZXingScannerView (me.dm7.barcodescanner.zxing), which is
 * not served by Maven Central. Only the members ScannerActivity calls. There is no camera here:
 * the view keeps the chosen formats, handler and camera settings, shows that no camera preview
 * is running, and never delivers a result by itself.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

public class ZXingScannerView extends FrameLayout {

    /** Receives each decoded barcode. */
    public interface ResultHandler {
        void handleResult(Result result);
    }

    private final TextView status;
    private final List<BarcodeFormat> formats = new ArrayList<>();
    private ResultHandler resultHandler;
    private boolean cameraRunning;
    private int cameraId = -1;
    private boolean flash;
    private boolean autoFocus = true;

    public ZXingScannerView(Context context) {
        super(context);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showStatus();
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats.clear();
        this.formats.addAll(formats);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** -1 picks the default (back) camera. */
    public void startCamera(int cameraId) {
        this.cameraId = cameraId;
        cameraRunning = true;
        showStatus();
    }

    public void stopCamera() {
        cameraRunning = false;
        showStatus();
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    private void showStatus() {
        status.setText(cameraRunning ? "No camera preview available" : "");
    }
}
