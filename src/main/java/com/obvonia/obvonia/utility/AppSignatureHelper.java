/*
 * Builds the SMS hash strings for this install: getAppSignatures reads the package's signing
 * certificates from PackageManager and passes each one, as a character string, to hash, and keeps
 * a result only when SHA-256 is available. A missing package gives an empty list rather than an
 * exception.
 */
package com.obvonia.obvonia.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the app hash that the SMS Retriever API expects at the end of an OTP message: the
 * package name and a signing certificate, SHA-256, first 9 bytes, Base64, first 11 characters.
 */
public class AppSignatureHelper {

    private static final String TAG = "AppSignatureHelper";
    private static final int NUM_HASHED_BYTES = 9;
    /**
     * Nine bytes encode to exactly 12 Base64 characters (9 / 3 × 4), of which the first 11 are
     * kept.
     */
    private static final int NUM_BASE64_CHAR = 11;

    private final Context context;

    public AppSignatureHelper(Context context) {
        this.context = context;
    }

    /**
     * @return one app hash per signature of this package, empty when they can't be read
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = context.getPackageName();
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return appCodes;
            }
            for (Signature signature : signatures) {
                // toCharsString gives the certificate as a hex string; the hash covers the package
                // name, a space and that text.
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    appCodes.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppSignatures: package not found", e);
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            // Nine bytes need no padding anyway; NO_WRAP keeps a line break out of the output, so
            // the substring is pure Base64.
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hash: no SHA-256", e);
        }
        // Null only when SHA-256 is unavailable; the caller skips such entries.
        return null;
    }
}
