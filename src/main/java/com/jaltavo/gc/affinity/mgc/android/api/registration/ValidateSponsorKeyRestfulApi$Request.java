/*
 * Request body that adds buId, keyValue and a numeric validationKey to the msisdn and accessId
 * inherited from MsisdnAndAccessIdRequest. All fields are plain mutable properties with no
 * validation, so callers must fill them before the request is sent. @Keep preserves the class and
 * its members through code shrinking.
 */
package com.jaltavo.gc.affinity.mgc.android.api.registration;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jaltavo.gc.affinity.mgc.android.api.MsisdnAndAccessIdRequest;

@Keep
public final class ValidateSponsorKeyRestfulApi$Request extends MsisdnAndAccessIdRequest {

    private String buId;
    private String keyValue;
    /**
     * Boxed Integer, so it stays null until set rather than defaulting to 0 as an int would.
     */
    private Integer validationKey;

    public final String getBuId() {
        return buId;
    }

    public final String getKeyValue() {
        return keyValue;
    }

    public final Integer getValidationKey() {
        return validationKey;
    }

    public final void setBuId(String buId) {
        this.buId = buId;
    }

    public final void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public final void setValidationKey(Integer validationKey) {
        this.validationKey = validationKey;
    }

    /**
     * Lists the inherited msisdn and accessId first, then this class's three fields; any unset
     * field prints as null.
     */
    @NonNull
    @Override
    public String toString() {
        // @formatter:off
        return "{"
                + "\n    msisdn: "        + getMsisdn()
                + "\n    accessId: "      + getAccessId()
                + "\n    validationKey: " + validationKey
                + "\n    buId: "          + buId
                + "\n    keyValue: "      + keyValue
                + "\n}";
        // @formatter:on
    }
}
