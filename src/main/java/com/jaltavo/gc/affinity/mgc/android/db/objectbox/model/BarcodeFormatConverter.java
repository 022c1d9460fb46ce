package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model;

import common.value.source.ValueProvider;

import com.google.zxing.BarcodeFormat;

/**
 * Maps a stored barcode type code to its ZXing barcode format.
 */
public final class BarcodeFormatConverter implements ValueProvider<BarcodeFormat> {

    /**
     * The code is kept as given. Values outside 1 to 4 are not rejected at construction time.
     */
    private final int formatCode;

    public BarcodeFormatConverter(int providerId) {
        this.formatCode = providerId;
    }

    @Override
    public BarcodeFormat value() {
        // The codes map 1 to CODE_39, 2 to QR_CODE, 3 to EAN_13 and 4 to ITF. Zero and negative
        // codes take the fallback.
        switch (formatCode) {
            case 1:
                return BarcodeFormat.CODE_39;
            case 2:
                return BarcodeFormat.QR_CODE;
            case 3:
                return BarcodeFormat.EAN_13;
            case 4:
                return BarcodeFormat.ITF;
        }
        // Any other code falls back to Code 128
        return BarcodeFormat.CODE_128;
    }
}
