package com.jaltavo.gc.affinity.mgc.android.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.paperdb.Paper;

/**
 * Encrypts what the app keeps on the device in readable stores: card numbers, tokens and parent
 * cards in the database (through StringCryptoConverter), and the passphrase in the profile book.
 *
 * The encryption is AES-256 in CBC mode, and it is deterministic: the IV is the first 16 bytes of
 * an HMAC-SHA256 of the plain text under a second key, so the same text always gives the same
 * encrypted text. That is what lets the database look a card up by its encrypted number and lets
 * the server-time ids built from encrypted card numbers stay the same from one sync to the next.
 * The result is Base64 of IV and cipher text; decrypt checks the HMAC again, so text that was not
 * made with this app's keys is refused.
 *
 * The two keys are made at random on first use and kept in the Paper book "app_cleaner", which
 * no reset of the profile or settings touches.
 */
public final class AppCleaner {
    private static final String BOOK = "app_cleaner";
    private static final String KEY = "keys";
    private static final int KEY_BYTES = 32;
    private static final int IV_BYTES = 16;

    private static AppCleaner instance;

    private final SecretKeySpec encryptionKey;
    private final SecretKeySpec macKey;

    private AppCleaner(byte[] keys) {
        // The stored 64 bytes are split in half: bytes 0 to 31 are the AES-256 key, bytes 32 to 63
        // the HMAC key.
        encryptionKey = new SecretKeySpec(Arrays.copyOfRange(keys, 0, KEY_BYTES), "AES");
        macKey = new SecretKeySpec(Arrays.copyOfRange(keys, KEY_BYTES, 2 * KEY_BYTES), "HmacSHA256");
    }

    /**
     * Synchronized, so two first calls cannot each make and store a different set of keys.
     */
    public static synchronized AppCleaner getInstance() {
        if (instance == null) {
            String stored = Paper.book(BOOK).read(KEY, null);
            byte[] keys;
            if (stored == null) {
                keys = new byte[2 * KEY_BYTES];
                new SecureRandom().nextBytes(keys);
                // The keys are stored before their first use. If this entry is lost, new keys are
                // made and everything encrypted earlier no longer decrypts.
                Paper.book(BOOK).write(KEY, Base64.encodeToString(keys, Base64.NO_WRAP));
            } else {
                keys = Base64.decode(stored, Base64.NO_WRAP);
            }
            instance = new AppCleaner(keys);
        }
        return instance;
    }

    /**
     * Drops the keys held in memory (the stored keys stay); the next getInstance reads them again.
     */
    public static synchronized void clearAll() {
        // Only the copy in memory goes; the stored keys are kept, so earlier encrypted values
        // still decrypt.
        instance = null;
    }

    /** Null stays null; the same text always gives the same result. */
    public String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            byte[] iv = syntheticIv(data);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, encryptionKey, new IvParameterSpec(iv));
            // PKCS5 padding fills up to the next 16-byte multiple, adding a whole block when the
            // text already fits. A 16-byte card number gives 32 cipher bytes; with the IV that is
            // 48 bytes, or 64 Base64 characters.
            byte[] encrypted = cipher.doFinal(data);
            byte[] out = new byte[IV_BYTES + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_BYTES);
            System.arraycopy(encrypted, 0, out, IV_BYTES, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing cipher is a platform fault, so it is raised as an unchecked exception.
            throw new IllegalStateException("AES encryption is not available", e);
        }
    }

    /** Null stays null and "" stays "" (what an unset stored value reads as). */
    public String decrypt(String encrypted) {
        // An empty text is returned as it is and never decrypted; encrypt("") gives a non-empty
        // text that decrypts back to "".
        if (encrypted == null || encrypted.isEmpty()) {
            return encrypted;
        }
        byte[] in;
        try {
            in = Base64.decode(encrypted, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Not a text this app encrypted", e);
        }
        // A valid text holds the 16-byte IV plus at least one cipher block, so 16 bytes or fewer
        // cannot be one.
        if (in.length <= IV_BYTES) {
            throw new IllegalArgumentException("Not a text this app encrypted");
        }
        byte[] iv = Arrays.copyOfRange(in, 0, IV_BYTES);
        byte[] data;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, encryptionKey, new IvParameterSpec(iv));
            // A wrong key or damaged data usually fails the padding check here
            // (BadPaddingException).
            data = cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not a text this app encrypted", e);
        }
        // The IV is worked out again from the decrypted text and compared in constant time. A
        // mismatch means the text was altered or made under another key.
        if (!MessageDigest.isEqual(iv, syntheticIv(data))) {
            throw new IllegalArgumentException("Not a text this app encrypted");
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private byte[] syntheticIv(byte[] data) {
        try {
            // A new Mac on every call, like the Cipher, because these instances are not safe to
            // share between threads.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(macKey);
            // The IV is the first 16 of the 32 HMAC bytes, one AES block.
            return Arrays.copyOf(mac.doFinal(data), IV_BYTES);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 is not available", e);
        }
    }
}
