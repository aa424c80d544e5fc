package com.obvonia.obvonia.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. init must run first (App.onCreate does it). Every putValue is
 * applied at once, so a read right after a put sees the new value.
 */
public class SharedPreferenceUtil {

    private static final String PREFS_NAME = "obvonia_prefs";

    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    private SharedPreferenceUtil() {
    }

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Applies any pending edits.
     */
    public static void save() {
        editor.apply();
    }

    public static void putValue(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public static void putValue(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putValue(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }
}
