/*
 * Runs one asynchronous subscription check: check reads the user's identity from preferences,
 * shows a progress dialog, enqueues the Retrofit call and, on every completion path, hides the
 * dialog and calls the SubscriptionResult once. Replies are read with opt getters, so missing keys
 * become false or empty strings, not errors.
 */
package com.obvonia.obvonia.utility;

import android.app.Activity;
import android.util.Log;

import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.webapi.WSUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server whether the logged-in user may open a channel or partner app, and hands the
 * answer to a {@link SubscriptionResult}.
 */
public class CheckSubscription {

    private static final String TAG = "CheckSubscription";

    private CheckSubscription() {
    }

    /**
     * Checks channelId of contentType for the stored user (userId, user type and box number or
     * username), showing progress on activity meanwhile. An HTTP, network or JSON error reaches
     * result with isError true.
     */
    public static void check(Activity activity, int channelId, int contentType, final SubscriptionResult result) {
        // Defaults of 0 and an empty string are sent as they are when nothing is stored; no login
        // check happens here.
        int userId = SharedPreferenceUtil.getInt("userId", 0);
        int userType = SharedPreferenceUtil.getInt("LOGIN_USERTYPE", 0);
        String uid = SharedPreferenceUtil.getString("LOGIN_BOX_OR_USERNAME", "");

        // Shown before the call is queued; each callback branch hides it first, so the dialog does
        // not outlive the request.
        Utility.showProgess(activity);
        Call<ResponseBody> call = WSUtils.getClient().checkSubscriptionPlan(userId, userType, uid, channelId, contentType);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utility.hideProgess();
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once; an IO failure while reading falls to the
                        // catch and is reported as an error.
                        String respString = response.body().string();
                        Log.e(TAG, "onResponse: " + respString);
                        JSONObject jsonObject = new JSONObject(respString);
                        // optBoolean yields false when success is absent or unparseable, so such a
                        // reply reads as not subscribed rather than as an error.
                        boolean isSubscribed = jsonObject.optBoolean("success");
                        String message = jsonObject.optString("message");
                        String ottPlatform = jsonObject.optString("ott_platform");
                        boolean isCancelable = jsonObject.optBoolean("is_cancelable");
                        result.onResult(false, isSubscribed, message, ottPlatform, isCancelable);
                    } catch (IOException | JSONException e) {
                        Log.e(TAG, "onResponse: " + e.getMessage());
                        result.onResult(true, false, null, null, false);
                    }
                } else {
                    Log.e(TAG, "onResponse: error " + response.code());
                    // Any non-2xx status goes to the same error result as a network failure.
                    result.onResult(true, false, null, null, false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utility.hideProgess();
                Log.e(TAG, "onFailure: " + t.getMessage());
                result.onResult(true, false, null, null, false);
            }
        });
    }

    public interface SubscriptionResult {
        /**
         * message and ottPlatform are null only when isError is true; otherwise they are strings,
         * possibly empty.
         */
        void onResult(boolean isError, boolean isSubscribed, String message, String ottPlatform, boolean isCancelable);
    }
}
