package com.obvonia.obvonia.utility;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the partner login token (AES/CBC with this app's key). The result is the random IV
 * followed by the cipher text, in URL-safe Base64 without padding or line breaks, so it can go
 * into a URI query as it is.
 */
public class SonylivAESEncrption {

    private static final String TAG = "SonylivAESEncrption";

    /**
     * The app's own AES-128 key, in hex.
     */
    private static final String KEY_HEX = "7560f98e7333bd7999ba081e5853c992";
    private static final int IV_LENGTH = 16;

    private SonylivAESEncrption() {
    }

    /**
     * @return the token for data, or "" when encryption fails
     */
    public static String encryptData(String data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MCrypt.hexToBytes(KEY_HEX), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));

            byte[] token = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, token, 0, iv.length);
            System.arraycopy(encrypted, 0, token, iv.length, encrypted.length);
            return Base64.encodeToString(token, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            Log.e(TAG, "encryptData: " + e.getMessage());
            return "";
        }
    }
}
