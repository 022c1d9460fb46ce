package com.jaltavo.gc.affinity.mgc.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passcodes kept in the profile: AES-256 in GCM mode with a fresh random IV for each
 * value, so two equal passcodes are stored differently and a changed stored value fails to
 * decrypt. The result is Base64 of IV and cipher text.
 *
 * The key is made at random on first use and kept in the app's private shared preferences
 * "encryption_helper".
 */
public final class EncryptionHelper {
    private static final String PREFERENCES = "encryption_helper";
    private static final String KEY = "key";
    /**
     * 12 bytes is the IV length GCM uses directly.
     */
    private static final int IV_BYTES = 12;
    /**
     * The full tag is added after the cipher text. A 4-byte passcode such as "1234" becomes 12 + 4
     * + 16 = 32 bytes, 44 Base64 characters.
     */
    private static final int TAG_BITS = 128;

    private static EncryptionHelper instance;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private EncryptionHelper(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    /**
     * Synchronized so two first calls cannot each make and store a different key.
     */
    public static synchronized EncryptionHelper getInstance(Context context) {
        if (instance == null) {
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String stored = preferences.getString(KEY, null);
            byte[] key;
            if (stored == null) {
                // 32 random bytes select AES-256.
                key = new byte[32];
                new SecureRandom().nextBytes(key);
                // commit writes at once, so the key is stored before anything is encrypted with
                // it. Without this key no stored value can be decrypted again.
                preferences.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
            } else {
                key = Base64.decode(stored, Base64.NO_WRAP);
            }
            instance = new EncryptionHelper(key);
        }
        return instance;
    }

    public String encrypt(String plain) throws GeneralSecurityException {
        if (plain == null) {
            return null;
        }
        // A new IV for every value; an IV must never repeat under the same key in GCM.
        byte[] iv = new byte[IV_BYTES];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // The layout is the IV, then the cipher text with its tag. decrypt reads it back in this
        // order.
        byte[] out = new byte[IV_BYTES + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_BYTES);
        System.arraycopy(encrypted, 0, out, IV_BYTES, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String encrypted) throws GeneralSecurityException {
        if (encrypted == null) {
            return null;
        }
        // Malformed Base64 throws IllegalArgumentException here, not GeneralSecurityException.
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        // Input no longer than the IV holds no cipher text at all.
        if (in.length <= IV_BYTES) {
            throw new GeneralSecurityException("Not a text this app encrypted");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, Arrays.copyOfRange(in, 0, IV_BYTES)));
        // doFinal checks the tag and throws AEADBadTagException, a GeneralSecurityException, when
        // the value was changed or made with another key.
        return new String(cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES), StandardCharsets.UTF_8);
    }
}
