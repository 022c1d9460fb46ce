/*
 * Camera screen that decodes a barcode and returns its text to the caller. onCreate takes the
 * flash, autofocus, format ordinals and camera id from saved state or uses defaults, places a
 * scanner view in the layout's placeholder, and applies the formats. The camera runs only between
 * onResume and onPause. handleResult sets RESULT_OK with the text under EXTRA_SCAN_BARCODE_RESULT
 * and finishes, while the back icon finishes without setting a result.
 */
package com.jaltavo.gc.affinity.mgc.android.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.window.status.WindowStatusBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jaltavo.gc.affinity.mgc.android.id.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    private static final String TAG = ScannerActivity.class.getSimpleName();
    private ZXingScannerView scannerView;
    private boolean flashEnabled, autoFocusEnabled;
    /**
     * Ordinals into BarcodeFormat.values(), saved across recreation so that a restored screen
     * keeps the same formats.
     */
    private ArrayList<Integer> selectedFormats;
    /**
     * -1 is the value passed to startCamera when no camera id was saved.
     */
    private int cameraId = -1;

    /**
     * Formats come from the first source available: ordinals restored from saved state, then the
     * intent extra written by BarcodeHelper, then every format. The last two sources also fill
     * selectedFormats so that onSaveInstanceState can keep them. An ordinal outside the enum's
     * range throws.
     */
    public void applyFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        BarcodeFormat[] allFormats = BarcodeFormat.values();
        if (selectedFormats != null && !selectedFormats.isEmpty()) {
            for (Integer i : selectedFormats) {
                formats.add(allFormats[i]);
            }
        } else {
            selectedFormats = new ArrayList<>();
            Intent intent = getIntent();
            if (intent != null && intent.getIntegerArrayListExtra(BarcodeHelper.EXTRA_SCAN_BARCODE_FORMATS) != null) {
                for (Integer i : intent.getIntegerArrayListExtra(BarcodeHelper.EXTRA_SCAN_BARCODE_FORMATS)) {
                    selectedFormats.add(i);
                    formats.add(allFormats[i]);
                }
            } else {
                for (BarcodeFormat format : allFormats) {
                    selectedFormats.add(format.ordinal());
                }
                formats = Arrays.asList(allFormats);
            }
        }

        // If this runs before onCreate creates the view, only selectedFormats is filled, and a
        // later call applies those formats.
        if (scannerView != null) {
            scannerView.setFormats(formats);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            flashEnabled = bundle.getBoolean("FLASH_STATE", false);
            autoFocusEnabled = bundle.getBoolean("AUTO_FOCUS_STATE", true);
            selectedFormats = bundle.getIntegerArrayList("SELECTED_FORMATS");
            cameraId = bundle.getInt("CAMERA_ID", -1);
        } else {
            flashEnabled = false;
            autoFocusEnabled = true;
            selectedFormats = null;
            cameraId = -1;
        }

        setContentView(R.layout.qr_scanner);

        scannerView = new ZXingScannerView(this);
        FrameLayout placeHolder = (FrameLayout) findViewById(R.id.placeHolder);
        placeHolder.addView(scannerView);

        // This must come after scannerView is created, or the formats would be recorded but never
        // applied.
        applyFormats();

        findViewById(R.id.backIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume starts it again.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();

        new WindowStatusBar(getWindow(), Color.parseColor("#03A9F4"), 0.6f).applyStatusBarColor();

        // Register ourselves as a handler for scan results.
        scannerView.setResultHandler(this);
        scannerView.startCamera(cameraId);
        // Flash and autofocus are applied after startCamera, each time the screen resumes.
        scannerView.setFlash(flashEnabled);
        scannerView.setAutoFocus(autoFocusEnabled);

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean("FLASH_STATE", flashEnabled);
        state.putBoolean("AUTO_FOCUS_STATE", autoFocusEnabled);
        state.putIntegerArrayList("SELECTED_FORMATS", selectedFormats);
        state.putInt("CAMERA_ID", cameraId);
    }

    @Override
    public void handleResult(Result result) {
        Intent intent = new Intent();
        // Only the text is returned; the result's format and raw bytes are dropped.
        intent.putExtra(BarcodeHelper.EXTRA_SCAN_BARCODE_RESULT, result.getText());
        ScannerActivity.this.setResult(Activity.RESULT_OK, intent);
        ScannerActivity.this.finish();
    }

}
