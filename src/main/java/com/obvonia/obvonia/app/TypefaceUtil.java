package com.obvonia.obvonia.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Makes the app's font (assets/fonts) the default typeface, by replacing Typeface's static
 * default and sans-serif fields.
 */
public class TypefaceUtil {

    private static final String TAG = "TypefaceUtil";
    private static final String FONT_ASSET = "fonts/DejaVuSans.ttf";
    private static final String[] OVERRIDDEN_FIELDS = {"DEFAULT", "SANS_SERIF"};

    private TypefaceUtil() {
    }

    /**
     * A failure is only logged, and the system font stays.
     */
    public static void overrideFont(Context context) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            for (String fieldName : OVERRIDDEN_FIELDS) {
                Field field = Typeface.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(null, typeface);
            }
        } catch (Exception e) {
            Log.e(TAG, "overrideFont: can't set font " + FONT_ASSET, e);
        }
    }
}
