/*
 * Keeps app-wide settings in the Paper book named "settings", separate from the profile book. On
 * construction it may take a snapshot of whether each listed runtime permission is granted,
 * storing one boolean per permission name used directly as the key. getPermissionStatus reads
 * these back and defaults to false. The country ISO and calling-code getters fall back to fixed
 * values when nothing non-blank is stored.
 */
package com.jaltavo.gc.affinity.mgc.android.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.jaltavo.gc.affinity.mgc.android.json.model.Country;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public final class SettingsPreferences {

    /**
     * Each permission name string is used unchanged as a key in the settings book, next to the
     * other setting keys.
     */
    private static final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    SettingsPreferences(Application application, AppConfig appConfig) {
        // Before Marshmallow nothing is written, so getPermissionStatus returns false unless
        // setPermissionStatus was called.
        if (appConfig.isMarshmallowOrLater()) {
            this.cacheRuntimePermissions(application.getApplicationContext());
        }
    }

    @SuppressLint("NewApi")
    private void cacheRuntimePermissions(Context context) {
        for (String permission : permissions) {
            // This is a snapshot taken at construction; later grants or revocations show up only
            // once setPermissionStatus records them.
            Paper.book("settings").write(permission, ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        }
    }

    public ArrayList<Country> getCountryCodeList() {
        return Paper.book("settings").read("countryCodeList", new ArrayList<Country>());
    }

    public String getDefaultCountryIso() {
        String defaultCountryIso = Paper.book("settings").read("defaultCountryIso", "");
        // A null, empty or whitespace-only stored value falls back to "TW".
        if (!StringUtils.isNotBlank(defaultCountryIso)) {
            defaultCountryIso = "TW";
        }

        return defaultCountryIso;
    }

    public String getDefaultCallingCode() {
        String defaultCallingCode = Paper.book("settings").read("defaultCallingCode", "");
        // A blank or missing calling code falls back to "+886".
        if (!StringUtils.isNotBlank(defaultCallingCode)) {
            defaultCallingCode = "+886";
        }

        return defaultCallingCode;
    }

    public String getDefaultPspId() {
        return Paper.book("settings").read("defaultPspId", "");
    }

    public boolean getPermissionStatus(String permission) {
        return Paper.book("settings").read(permission, false);
    }

    public int getAppVersion() {
        // This defaults to 0 when no version was ever stored.
        return Paper.book("settings").read("app_version", 0);
    }

    public void setCountryCodeList(ArrayList<Country> countryCodeList) {
        Paper.book("settings").write("countryCodeList", countryCodeList);
    }

    public void setDefaultCountryIso(String defaultCountryIso) {
        Paper.book("settings").write("defaultCountryIso", defaultCountryIso);
    }

    public void setDefaultCallingCode(String defaultCallingCode) {
        Paper.book("settings").write("defaultCallingCode", defaultCallingCode);
    }

    public void setDefaultPspId(String defaultPspId) {
        // A null id is ignored and the previous value is kept, but an empty string is written.
        if (defaultPspId != null) {
            Paper.book("settings").write("defaultPspId", defaultPspId);
        }
    }

    public void setPermissionStatus(String permission, boolean status) {
        // This overwrites the constructor's snapshot for that permission.
        Paper.book("settings").write(permission, status);
    }

    public void setAppVersion(int appVersion) {
        Paper.book("settings").write("app_version", appVersion);
    }

}
