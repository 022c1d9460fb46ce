/*
 * Request body that carries only the buId inherited from BuIdRequest. @Keep stops code shrinking
 * from removing or renaming it, and toString prints that single field.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jaltavo.gc.affinity.mgc.android.api.BuIdRequest;

@Keep
public final class GetSponsorValidationKeyRestfulApi$Request extends BuIdRequest {

    @NonNull
    @Override
    public String toString() {
        // @formatter:off
        return "{"
                + "\n    buId: " + getBuId()
                + "\n}";
        // @formatter:on
    }
}
