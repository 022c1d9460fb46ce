/*
 * Sets up n OTP inputs with a layout. The nested helper stands in for a default layout argument:
 * bit 2 of mask swaps in the OTP edit-text layout, and a non-null handler throws.
 */
package com.jaltavo.gc.affinity.mgc.android.util.otp;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public interface OtpInitializer {

    void init(final int n, final int layout);

    public static final class OtpInitializerDefaults {
        public static void init(OtpInitializer initializer, int n, int layout, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: init");
            } else {
                if ((mask & 2) != 0) {
                    layout = R.layout.component_otp_edittext;
                }

                initializer.init(n, layout);
            }
        }
    }
}
