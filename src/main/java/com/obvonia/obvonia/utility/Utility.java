package com.obvonia.obvonia.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;

import java.util.UUID;

/**
 * Small helpers shared by the screens: toasts, the one progress dialog, navigation with the fade
 * animations, outside links and the confirm dialog.
 */
public class Utility {

    private static final String TAG = "Utility";

    /**
     * How long hiding waits in delayHideProgress.
     */
    private static final long HIDE_PROGRESS_DELAY_MILLIS = 500;

    /**
     * How long a partner login token stays valid (see getExpiryTimestampMillis).
     */
    private static final long TOKEN_VALIDITY_MILLIS = 10 * 60 * 1000;

    private static ProgressDialog progressDialog;

    private Utility() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the shared progress dialog, replacing one still showing.
     */
    public static void showProgess(Context context) {
        hideProgess();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgess() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Hides the progress dialog after a short delay, on the main thread.
     */
    public static void delayHideProgress() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgess();
            }
        }, HIDE_PROGRESS_DELAY_MILLIS);
    }

    public static void goToActivity(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
        activity.overridePendingTransition(R.anim.fadein_short, R.anim.fadeout_short);
    }

    public static void exitActivityWithTransition(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.fadein_short, R.anim.fadeout_short);
    }

    /**
     * Opens url in whatever app views it, usually the browser.
     */
    public static void goToLink(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "goToLink: no app for " + url);
        }
    }

    /**
     * Opens the store page of packageName, in the store app if there is one, else on the web.
     */
    public static void openPlayStore4Package(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isValidEmailId(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * A new random session id.
     */
    public static String random() {
        return UUID.randomUUID().toString();
    }

    /**
     * The time, in epoch milliseconds, at which a partner login token made now expires.
     */
    public static long getExpiryTimestampMillis() {
        return System.currentTimeMillis() + TOKEN_VALIDITY_MILLIS;
    }

    /**
     * Shows the OTT button only when the server allowed it (showOtt, stored by MainActivity).
     */
    public static void showHideOtt(View view) {
        view.setVisibility(SharedPreferenceUtil.getBoolean("showOtt", false) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the add-on button only when the server allowed it (showAddon, stored by MainActivity).
     */
    public static void showHideAddon(View view) {
        view.setVisibility(SharedPreferenceUtil.getBoolean("showAddon", false) ? View.VISIBLE : View.GONE);
    }

    /**
     * A confirm dialog: ok runs the callback, cancel just closes it.
     */
    public static void showDialog(Activity activity, final DialogConfirmCallback callback, String title, String text, String ok, String cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onDialogConfirm();
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public interface DialogConfirmCallback {
        void onDialogConfirm();
    }
}
