package com.obvonia.obvonia.utility;

import android.content.Context;
import android.util.Log;

import com.obvonia.obvonia.webapi.WSUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Completes a Distro stream link: its macros are replaced with this device's values, the client
 * IP coming from the server (remote-client-ip). On failure the link is handed on unchanged.
 */
public class DistroTV {

    private static final String TAG = "DistroTV";

    private static final String MACRO_CLIENT_IP = "__CLIENT_IP__";
    private static final String MACRO_CACHE_BUSTER = "__CACHE_BUSTER__";

    private final String link;
    private final Actions actions;

    /**
     * context is not needed for the completion; link is the decrypted Distro link.
     */
    public DistroTV(Context context, String link, Actions actions) {
        this.link = link;
        this.actions = actions;
    }

    /**
     * Asks the server for the client IP, then hands the completed link to onUrlGenerated.
     */
    public void getDistroUrl() {
        Call<ResponseBody> call = WSUtils.getClient().remoteClientIp();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String respString = response.body().string();
                        Log.e(TAG, "onResponse: remoteClientIp " + respString);
                        String ip = new JSONObject(respString).getString("ip");
                        actions.onUrlGenerated(link
                                .replace(MACRO_CLIENT_IP, ip)
                                .replace(MACRO_CACHE_BUSTER, String.valueOf(System.currentTimeMillis())));
                        return;
                    } catch (IOException | JSONException e) {
                        Log.e(TAG, "onResponse: remoteClientIp " + e.getMessage());
                    }
                } else {
                    Log.e(TAG, "onResponse: remoteClientIp error " + response.code());
                }
                actions.onUrlGenerated(link);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: remoteClientIp " + t.getMessage());
                actions.onUrlGenerated(link);
            }
        });
    }

    public interface Actions {
        void onUrlGenerated(String url);
    }
}
