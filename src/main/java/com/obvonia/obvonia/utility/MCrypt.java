/*
 * Encrypts text with AES in CBC mode without cipher padding, using a key and IV supplied as
 * strings, and decrypts hex text back to raw bytes. The constructor builds the key spec, IV spec
 * and cipher once. encrypt pads the UTF-8 text with spaces via padString and returns ciphertext
 * bytes. bytesToHex can turn those bytes into the hex that decrypt reads through hexToBytes.
 */
package com.obvonia.obvonia.utility;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MCrypt {

    private String iv = "";
    private IvParameterSpec ivspec;
    private SecretKeySpec keyspec;
    private Cipher cipher;
    private String SecretKey = "";

    public MCrypt(String secretKey, String iv) {

        SecretKey = secretKey;
        this.iv = iv;
        // Key and IV bytes use the platform default charset. AES needs a 16-byte IV and a 16, 24
        // or 32 byte key; any other length makes cipher.init throw later, not here.
        ivspec = new IvParameterSpec(iv.getBytes());

        keyspec = new SecretKeySpec(SecretKey.getBytes(), "AES");

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {

            // If the transform is unavailable, the trace is printed and cipher stays null, so
            // later calls fail inside their try blocks.
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {

            e.printStackTrace();
        }
    }

    public byte[] encrypt(String text) throws Exception {


        if (text == null || text.length() == 0)
            throw new Exception("Empty string");

        byte[] encrypted = null;

        try {
            // Re-initialised on every call so the one cipher can alternate between encrypting and
            // decrypting. Padding is needed because NoPadding rejects input whose length is not a
            // multiple of 16.
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            encrypted = cipher.doFinal(padString(text).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, such as a bad key length, is rethrown as a plain Exception with this
            // prefix.
            throw new Exception("[encrypt] " + e.getMessage());
        }

        return encrypted;
    }

    public byte[] decrypt(String code) throws Exception {
        if (code == null || code.length() == 0)
            throw new Exception("Empty string");

        byte[] decrypted = null;

        try {
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            // The result still ends with the spaces padString added.
            decrypted = cipher.doFinal(hexToBytes(code));
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage());
        }

        return decrypted;
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        int len = data.length;
        String str = "";
        for (int i = 0; i < len; i++) {
            // Bytes below 16 get a leading zero so each byte is two lowercase characters: 0x0A
            // gives "0a".
            if ((data[i] & 0xFF) < 16)
                str = str + "0" + Integer.toHexString(data[i] & 0xFF);
            else
                str = str + Integer.toHexString(data[i] & 0xFF);
        }
        return str;
    }

    public static byte[] hexToBytes(String str) {

        if (str == null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            // An odd trailing character is ignored: "abc" gives the single byte 0xab. Non-hex
            // characters make parseInt throw NumberFormatException.
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i = 0; i < len; i++) {
                buffer[i] = (byte) Integer.parseInt(
                        str.substring(i * 2, i * 2 + 2), 16);
            }
            return buffer;
        }
    }

    private static String padString(String source) {
        char paddingChar = ' ';
        int size = 16;
        // Example: "hello" is 5 bytes, x = 5, so 11 spaces are added, giving 16. If the length is
        // already a multiple of 16, x = 0 and a full 16 spaces are added.
        int x = source.getBytes(StandardCharsets.UTF_8).length % size;
        int padLength = size - x;

        for (int i = 0; i < padLength; i++) {
            source += paddingChar;
        }

        return source;
    }

}
