/*
 * Reads and writes the user's profile state as keyed entries in the Paper storage book named
 * "profile". Getters return a default when a key is missing: "" for strings, 0L for server times,
 * false for flags, empty collections, a new Profile and null for the locale. The fingerprint map
 * and the Zendesk id list are changed by reading the whole stored value, changing it and writing
 * it back. resetPreservingSettings destroys the book and then rewrites a fixed set of kept values
 * through the matching setters. The passphrase goes through AppCleaner encrypt on write and
 * decrypt on read, so only getPassphrase and setPassphrase should touch that key.
 */
package com.jaltavo.gc.affinity.mgc.android.app;

import androidx.biometric.BiometricManager;

import com.jaltavo.gc.affinity.mgc.android.api.model.Sponsor;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.SponsorModel;
import com.jaltavo.gc.affinity.mgc.android.model.storage.Profile;
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class ProfilePreferences {

    /**
     * The constructor is package-private, so only code in this package can create one; no fields
     * exist, so every call reads or writes storage directly.
     */
    ProfilePreferences() {}

    public String getPaymentResponse() {
        // Paper returns null for a missing key here because no default is passed, so the null
        // check below supplies an empty JSON object instead.
        String responseBody = Paper.book("profile").read("payment_response");

        if (responseBody == null) {
            responseBody = "{}";
        }

        return responseBody;
    }

    public List<String> getPaymentSet() {
        // When the key is absent, a new empty list is returned rather than null.
        return Paper.book("profile").read("paymentSet", new ArrayList<String>());
    }

    public String getPhoneNumber() {
        return Paper.book("profile").read("phoneNumber", "");
    }

    public Profile getProfile() {
        return Paper.book("profile").read("profile", new Profile());
    }

    public String getRegistrationEmail() {
        return Paper.book("profile").read("registrationEmail", "");
    }

    public String getRegistrationId() {
        return Paper.book("profile").read("registrationId", "");
    }

    /**
     * Each server time defaults to 0L when it was never stored, which includes after
     * resetPreservingSettings for every time except the image one.
     */
    public long getServerTimeCategory() {
        return Paper.book("profile").read("serverTimeCategory", 0L);
    }

    public long getServerTimeGiftCardAndProduct() {
        return Paper.book("profile").read("serverTimeGiftCardAndProduct", 0L);
    }

    public long getServerTimeImage() {
        return Paper.book("profile").read("serverTimeImage", 0L);
    }

    public long getServerTimeMessage() {
        return Paper.book("profile").read("serverTimeMessage", 0L);
    }

    public long getServerTimeTransaction() {
        return Paper.book("profile").read("serverTimeTransaction", 0L);
    }

    public List<Integer> getZendeskNotificationIds() {
        // The stored key differs in case from the other keys and must match
        // setZendeskNotificationIds and clearZendeskNotificationIds exactly.
        return Paper.book("profile").read("ZendeskNotificationId", new ArrayList<Integer>());
    }

    /**
     * Check if device supports use biometric auth or not.
     *
     * @return boolean result for biometric auth availability
     */
    public Boolean isBiometricAvailable() {
        // Any canAuthenticate result other than BIOMETRIC_SUCCESS, for example no hardware or
        // nothing enrolled, gives false.
        return BiometricManager.from(WoodoosApplication.getInstance()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * Check if fingerprint login is enabled for the saved phone number and biometric auth is available,
     * to see device could use fingerprint or not.
     *
     * @return boolean result for device could use fingerprint or not
     */
    public Boolean canUseFingerprint() {
        // Both checks must pass: the per-number flag for the stored phone number and device
        // support; with no stored number the first check is false.
        return this.getFingerprintStatus(this.getPhoneNumber()) && this.isBiometricAvailable();
    }

    /**
     * Get saved fingerprint settings.
     *
     * @param phoneNumber user phone number
     * @return boolean result for user enable fingerprint login method or not
     */
    public Boolean getFingerprintStatus(String phoneNumber) {
        // A blank number is never looked up. For a stored number with no entry or a null value the
        // result is false, so with the map {"0912": true}, looking up "0913" gets null and returns
        // false.
        if (StringUtils.isNotBlank(phoneNumber)) {
            Boolean state = this.getFingerprintStatusMap().get(phoneNumber);
            return state != null ? state : false;
        } else {
            return false;
        }
    }

    public void setAppLocale(Locale appLocale) {
        Paper.book("profile").write("appLocale", appLocale);
    }

    public void setBuId(String buId) {
        Paper.book("profile").write("buId", buId);
    }

    public void setBuLogoImageUrl(String buLogoImageUrl) {
        Paper.book("profile").write("buLogoImageUrl", buLogoImageUrl);
    }

    public void setBuName(String buName) {
        Paper.book("profile").write("buName", buName);
    }

    public void setCurrency(String currency) {
        Paper.book("profile").write("currency", currency);
    }

    public void setEmail(String email) {
        Paper.book("profile").write("email", email);
    }

    public void setFcmToken(String fcmToken) {
        Paper.book("profile").write("fcmToken", fcmToken);
    }

    public void setFingerprintStatus(String phoneNumber, Boolean state) {
        // A blank phone number is ignored without writing anything.
        if (StringUtils.isNotBlank(phoneNumber)) {
            // The whole map is loaded, one entry is replaced and the full map is written back, so
            // other numbers' flags are kept.
            Map<String, Boolean> states = this.getFingerprintStatusMap();
            states.put(phoneNumber, state);
            this.setFingerprintStatusMap(states);
        }
    }

    public void setFingerprintStatusMap(Map<String, Boolean> states) {
        Paper.book("profile").write("fingerprintStatus", states);
    }

    public void setHotline(String hotline) {
        Paper.book("profile").write("hotline", hotline);
    }

    public void setHttp401Unauthorized(boolean isHttp401Unauthorized) {
        // This flag is one of the values that resetPreservingSettings keeps.
        Paper.book("profile").write("http401Unauthorized", isHttp401Unauthorized);
    }

    public void setZendeskNotificationIds(int mZendeskNotificationId) {
        // This appends without checking for duplicates, so with stored [3] a call with 5 stores
        // [3, 5], and a second 5 gives [3, 5, 5]. The list grows until clearZendeskNotificationIds
        // runs.
        List<Integer> zendeskNotificationIds = this.getZendeskNotificationIds();
        zendeskNotificationIds.add(mZendeskNotificationId);
        Paper.book("profile").write("ZendeskNotificationId", zendeskNotificationIds);
    }

    public void setDataRefreshing(boolean isDataRefreshing) {
        Paper.book("profile").write("isDataRefreshing", isDataRefreshing);
    }

    /**
     * Reset all data in profile book, but keep the image server time, the 401 status,
     * the hotline, the first launch flag, the fingerprint statuses and the passcodes.
     */
    public void resetPreservingSettings() {
        // Keep image server time.
        long serverTimeImage = this.getServerTimeImage();
        // Keep 401 http status.
        boolean isHttp401Unauthorized = this.isHttp401Unauthorized();
        // Keep hotline.
        String hotline = this.getHotline();
        // Keep first launch flag.
        Boolean isFirstLaunch = this.isFirstLaunch();
        // Keep fingerprint flags by phone number.
        Map<String, Boolean> fingerprintStatus = this.getFingerprintStatusMap();
        // Keep passcodes.
        Map<String, String> passcode = this.getPasscode();
        // Destroy all data in profile book.
        Paper.book("profile").destroy();
        // Restore image server time.
        this.setServerTimeImage(serverTimeImage);
        // Restore 401 http status.
        this.setHttp401Unauthorized(isHttp401Unauthorized);
        // Restore hotline.
        this.setHotline(hotline);
        // Restore first launch flag.
        this.setFirstLaunch(isFirstLaunch);
        // Set fingerprint flags from existing status.
        this.setFingerprintStatusMap(fingerprintStatus);
        // Set passcode from existing map.
        this.setPasscode(passcode);
    }

    public void setEmailVerifyNeeded(boolean isEmailVerifyNeeded) {
        Paper.book("profile").write("isEmailVerifyNeeded", isEmailVerifyNeeded);
    }

    public void clearZendeskNotificationIds() {
        // After deleting the key, getZendeskNotificationIds returns a new empty list.
        Paper.book("profile").delete("ZendeskNotificationId");
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        Paper.book("profile").write("isFirstLaunch", isFirstLaunch);
    }

    public Locale getAppLocale() {
        // Unlike the other getters, this one defaults to null, so callers must handle a missing
        // locale. It is also not kept by resetPreservingSettings.
        return Paper.book("profile").read("appLocale", null);
    }

    public void setLoggedIn(boolean isLoggedIn) {
        Paper.book("profile").write("isLoggedIn", isLoggedIn);
    }

    public String getBuId() {
        return Paper.book("profile").read("buId", "");
    }

    public void setPaymentCardAvailable(boolean isPaymentCardAvailable) {
        Paper.book("profile").write("isPaymentCardAvailable", isPaymentCardAvailable);
    }

    public String getBuLogoImageUrl() {
        return Paper.book("profile").read("buLogoImageUrl", "");
    }

    public void setWhitelisted(boolean isWhitelisted) {
        Paper.book("profile").write("isWhitelisted", isWhitelisted);
    }

    public String getBuName() {
        return Paper.book("profile").read("buName", "");
    }

    public void setMemberCardNumber(String memberCardNumber) {
        Paper.book("profile").write("memberCardNumber", memberCardNumber);
    }

    public String getCurrency() {
        return Paper.book("profile").read("currency", "");
    }

    /**
     * The newBu* keys are separate from the buId, buName and buLogoImageUrl keys; applySponsor and
     * applySponsorModel write only the latter.
     */
    public void setNewBuId(String newBuId) {
        Paper.book("profile").write("newBuId", newBuId);
    }

    public String getEmail() {
        return Paper.book("profile").read("email", "");
    }

    public void setNewBuLogoImageUrl(String newBuLogoImageUrl) {
        Paper.book("profile").write("newBuLogoImageUrl", newBuLogoImageUrl);
    }

    public String getFcmToken() {
        return Paper.book("profile").read("fcmToken", "");
    }

    public void setNewBuName(String buName) {
        Paper.book("profile").write("newBuName", buName);
    }

    public Map<String, Boolean> getFingerprintStatusMap() {
        // The map is keyed by phone number and defaults to an empty HashMap, so
        // setFingerprintStatus can put into it directly.
        return Paper.book("profile").read("fingerprintStatus", new HashMap<String, Boolean>());
    }

    public void setPasscode(Map<String, String> passcode) {
        Paper.book("profile").write("passcode", passcode);
    }

    public String getHotline() {
        return Paper.book("profile").read("hotline", "");
    }

    public void setPassphrase(String passphrase) {
        // Only the AppCleaner output is stored under "passphrase"; writing to that key directly
        // would break getPassphrase, which always decrypts what it reads.
        final String encryptedString = AppCleaner.getInstance().encrypt(passphrase);
        Paper.book("profile").write("passphrase", encryptedString);
    }

    public boolean isHttp401Unauthorized() {
        // Boolean flags default to false when the key is absent.
        return Paper.book("profile").read("http401Unauthorized", false);
    }

    public void setPaymentResponse(String json) {
        Paper.book("profile").write("payment_response", json);
    }

    public boolean isDataRefreshing() {
        return Paper.book("profile").read("isDataRefreshing", false);
    }

    public void setPaymentSet(List<String> paymentSet) {
        Paper.book("profile").write("paymentSet", paymentSet);
    }

    public boolean isEmailVerifyNeeded() {
        return Paper.book("profile").read("isEmailVerifyNeeded", false);
    }

    public void setPhoneNumber(String phoneNumber) {
        Paper.book("profile").write("phoneNumber", phoneNumber);
    }

    /**
     * This defaults to false on an empty book; resetPreservingSettings keeps the stored value.
     */
    public boolean isFirstLaunch() {
        return Paper.book("profile").read("isFirstLaunch", false);
    }

    public void setProfile(Profile profile) {
        Paper.book("profile").write("profile", profile);
    }

    public boolean isLoggedIn() {
        return Paper.book("profile").read("isLoggedIn", false);
    }

    public void setRegistrationEmail(String registrationEmail) {
        Paper.book("profile").write("registrationEmail", registrationEmail);
    }

    public boolean isPaymentCardAvailable() {
        return Paper.book("profile").read("isPaymentCardAvailable", false);
    }

    public void setRegistrationId(String registrationId) {
        Paper.book("profile").write("registrationId", registrationId);
    }

    public boolean isProfileVisible() {
        return Paper.book("profile").read("isProfileVisible", false);
    }

    public void setServerTimeGiftCardAndProduct(long serverTimeGiftCardAndProduct) {
        Paper.book("profile").write("serverTimeGiftCardAndProduct", serverTimeGiftCardAndProduct);
    }

    public boolean isWhitelisted() {
        return Paper.book("profile").read("isWhitelisted", false);
    }

    public void setServerTimeCategory(long serverTimeCategory) {
        Paper.book("profile").write("serverTimeCategory", serverTimeCategory);
    }

    public String getMemberCardNumber() {
        return Paper.book("profile").read("memberCardNumber", "");
    }

    public void setServerTimeImage(long serverTimeImage) {
        Paper.book("profile").write("serverTimeImage", serverTimeImage);
    }

    public String getNewBuId() {
        return Paper.book("profile").read("newBuId", "");
    }

    public void setServerTimeMessage(long serverTimeMessage) {
        Paper.book("profile").write("serverTimeMessage", serverTimeMessage);
    }

    public String getNewBuLogoImageUrl() {
        return Paper.book("profile").read("newBuLogoImageUrl", "");
    }

    public void setServerTimeTransaction(long serverTimeTransaction) {
        Paper.book("profile").write("serverTimeTransaction", serverTimeTransaction);
    }

    public String getNewBuName() {
        return Paper.book("profile").read("newBuName", "");
    }

    public void applySponsor(Sponsor sponsor) {
        // The id and name are always overwritten, even with blank values. The logo is written only
        // when it is not blank, so a sponsor with an empty logo URL keeps the previously stored
        // one.
        this.setBuId(sponsor.getBuId());
        this.setBuName(sponsor.getBuName());
        String logoImgUrl = sponsor.getLogoImgUrl();
        if (StringUtils.isNotBlank(logoImgUrl)) {
            this.setBuLogoImageUrl(logoImgUrl);
        }
    }

    public Map<String, String> getPasscode() {
        // Passcodes default to an empty map and are one of the values kept across
        // resetPreservingSettings.
        return Paper.book("profile").read("passcode", new HashMap<String, String>());
    }

    public void applySponsorModel(SponsorModel sponsor) {
        // This uses the same rules as applySponsor, but for the database model; the two should
        // stay in step.
        this.setBuId(sponsor.getBuId());
        this.setBuName(sponsor.getBuName());
        String logoImgUrl = sponsor.getLogoImgUrl();
        if (StringUtils.isNotBlank(logoImgUrl)) {
            this.setBuLogoImageUrl(logoImgUrl);
        }
    }

    public String getPassphrase() {
        // When no passphrase was saved, the empty default is what gets passed to decrypt.
        String encryptedString = Paper.book("profile").read("passphrase", "");
        return AppCleaner.getInstance().decrypt(encryptedString);
    }

}
