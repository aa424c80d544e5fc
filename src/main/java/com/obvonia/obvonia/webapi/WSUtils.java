package com.obvonia.obvonia.webapi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds and caches the Retrofit client of the provider's web API (WS_BASE_URL).
 */
public class WSUtils {

    /**
     * System property naming a server (scheme, host and port) that replaces the one of the base
     * URLs, keeping their paths. Unset, the WSConstants URLs are used as they are.
     */
    private static final String SERVER_PROPERTY = "obvonia.server";

    private static WSCallbacks client;

    private WSUtils() {
    }

    public static synchronized WSCallbacks getClient() {
        if (client == null) {
            client = createClient(WSConstants.WS_BASE_URL);
        }
        return client;
    }

    /**
     * Gives baseUrl with its scheme and host (and port) taken from the obvonia.server property
     * when that is set.
     */
    static String baseUrl(String baseUrl) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return baseUrl;
        }
        HttpUrl serverUrl = HttpUrl.get(server);
        return HttpUrl.get(baseUrl).newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build()
                .toString();
    }

    /**
     * A Retrofit client for baseUrl (after {@link #baseUrl}), with the WSConstants timeouts in
     * seconds and Gson for the typed replies.
     */
    static WSCallbacks createClient(String baseUrl) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(WSConstants.WS_CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(WSConstants.WS_READ_TIMEOUT, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl(baseUrl))
                .client(okHttpClient)
                // callbacks on the main thread, as Retrofit gives them on a device
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(WSCallbacks.class);
    }
}
