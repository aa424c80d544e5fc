package com.obvonia.obvonia.webapi;

/**
 * Builds and caches the Retrofit client of the games API (WS_HUNGAMA_BASE_URL).
 */
public class WSUtilsHungamaGames {

    private static WSCallbacks client;

    private WSUtilsHungamaGames() {
    }

    public static synchronized WSCallbacks getClient() {
        if (client == null) {
            client = WSUtils.createClient(WSConstants.WS_HUNGAMA_BASE_URL);
        }
        return client;
    }
}
