/*
 * Turns text into barcode bitmaps and starts the in-app barcode scanner. loadBarcodeInto wraps
 * encodeBitmap in a ProgressTask queued on RequestManager, and the image view is filled in the
 * task's completion callback. encodeQrBitmap is a separate path that draws a square QR code in
 * black on white. Each scan method ends in launchScanner, which passes the wanted formats to
 * ScannerActivity as enum ordinals and starts it for a result. ScannerActivity returns the decoded
 * text under EXTRA_SCAN_BARCODE_RESULT.
 */
package com.jaltavo.gc.affinity.mgc.android.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.util.activity.ActivityLauncher;
import com.jaltavo.gc.affinity.mgc.android.util.activity.CountrySelectionCallback;
import com.jaltavo.gc.affinity.mgc.android.util.activity.IntentStarter;
import com.jaltavo.gc.affinity.mgc.android.view.task.ProgressTask;
import com.silverhetch.aura.view.measures.DP;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeHelper {
    private static final String TAG = "BarcodeHelper";
    /**
     * Holds an ArrayList of BarcodeFormat ordinals, so the sender and ScannerActivity both depend
     * on the same enum order.
     */
    public static final String EXTRA_SCAN_BARCODE_FORMATS = "com.jaltavo.gc.affinity.mgc.android.intent.extra.SCAN_BARCODE_FORMATS";
    public static final String EXTRA_SCAN_BARCODE_RESULT = "com.jaltavo.gc.affinity.mgc.android.intent.extra.SCAN_BARCODE_RESULT";

    /**
     * Passing a null color makes encodeBitmap use its fixed default module color.
     */
    public static void showBarcode(Context context, String content, ImageView imageView, BarcodeFormat format) {
        loadBarcodeInto(context, content,imageView, format, null);
    }

    /**
     * The view's measured size is read inside execute, when the task runs, not when it is queued,
     * so a view that has not been laid out yet reports zero for both. encodeBitmap catches its own
     * exceptions and returns null, so an encoding failure never leaves execute as a thrown
     * exception.
     */
    public static void loadBarcodeInto(Context context, String content,ImageView imageView, BarcodeFormat format, Integer color) {
        ProgressTask<Bitmap> task = new ProgressTask<Bitmap>(new ApiCallbacks.ApiCallback<Bitmap>() {
            @Override
            public void onComplete(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onConnectionError(Throwable e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, context, true) {
            @Override
            protected Bitmap execute() {
                return encodeBitmap(content, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), format, color);
            }
        };
        RequestManager.getInstance().enqueue(task);
    }

    /**
     * Dark modules are painted with color, or with a fixed opaque default when color is null.
     * Light modules are transparent, so the view's background shows through. The bitmap's size
     * comes from the returned matrix, not from the requested width and height.
     */
    public static Bitmap encodeBitmap(String contents, int width, int height, BarcodeFormat format, Integer color) {
        BitMatrix result = null;
        try {

            //checking if height is less than 150dp
            WoodoosApplication application = WoodoosApplication.getInstance();
            float minHeight = new DP(application, 150).px();
            // Only the height is raised to the minimum and the width is left as given. For
            // example, a 100px request on a device where the minimum comes to 300px is encoded at
            // 300px high.
            if (height < minHeight) {
                height = (int) minHeight;

            }

            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A margin of 0 drops the writer's quiet zone, so the bars run to the bitmap's edges.
            hints.put(EncodeHintType.MARGIN, 0);


            MultiFormatWriter iWriter = new MultiFormatWriter();
            result = iWriter.encode(contents, format, width, height, hints);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // The row-major index y * w + x matches what createBitmap expects with a row
                    // stride of w.
                    pixels[y * w + x] = result.get(x, y) ? color != null ? color : 0xFF4C5A74 : Color.TRANSPARENT;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            Log.e(TAG, "WriterException:", e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "Exception:", e);
            return null;
        }
    }

    /**
     * Only IllegalArgumentException is turned into null; a WriterException from encode reaches the
     * caller. No hints are passed, so the writer's default margin and character set apply.
     */
    public static Bitmap encodeQrBitmap(String contents, int dimension) throws WriterException {
        BitMatrix result = null;
        try {
            MultiFormatWriter iWriter = new MultiFormatWriter();
            result = iWriter.encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, null);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException:", e);
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A stride of w copies the whole row-major array in one call.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static void scanFromActivity(Activity activity, List<BarcodeFormat> formats) {
        launchScanner(activity, new ActivityLauncher(activity), formats);
    }

    /**
     * A null or empty list sends no extra, and ScannerActivity then accepts every format. The
     * result comes back to the caller's result handler under request code 40021, so that handler
     * must compare against the same value.
     */
    public static void launchScanner(final Context context, final IntentStarter intentStarter, List<BarcodeFormat> formats) {
        final Intent intent = new Intent(context, ScannerActivity.class);
        if (formats != null && formats.size() > 0) {
            ArrayList<Integer> intentFormats = new ArrayList<>();
            for (BarcodeFormat format : formats) {
                intentFormats.add(format.ordinal());
            }
            intent.putIntegerArrayListExtra(EXTRA_SCAN_BARCODE_FORMATS, intentFormats);
        }
        intentStarter.startForResult(intent, 40021);
    }

    public static void scanFromFragment(Fragment fragment, List<BarcodeFormat> formats) {
        // The context comes from the fragment, and the fragment is wrapped in
        // CountrySelectionCallback, which serves as the IntentStarter here.
        launchScanner(fragment.getContext(), new CountrySelectionCallback(fragment), formats);
    }

    /**
     * Restricts the scanner to QR codes only.
     */
    public static void scanQrFromActivity(Activity activity) {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        scanFromActivity(activity, formats);
    }

    public static void scanQrFromFragment(Fragment fragment) {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        scanFromFragment(fragment, formats);
    }

}
