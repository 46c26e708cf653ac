package com.pelsatro.goddess;

import android.content.Context;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.entity.ConfigFile;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import java.io.IOException;
import java.io.UncheckedIOException;
import stubs.server.MockServer;

/**
 * Starts the server of stubs/server once per test JVM and points the app at it through its own settings:
 * the configuration that AppConfig.getConfig() reads from AppStorage (saved before the first request), and
 * the JVM's plain-HTTP proxy for the hosts the code names itself (update and app-list XML).
 */
public final class TestBackend {
    private static MockServer server;

    private TestBackend() {
    }

    public static synchronized MockServer server() {
        if (server == null) {
            try {
                server = new MockServer().start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Saves the configuration that points the app at the server; returns the server. */
    public static MockServer pointApp(Context context) {
        MockServer s = server();
        ConfigFile config = AppConfig.buildConfig();
        config.setHostApi(s.baseUrl());
        config.setPicApi(s.baseUrl() + "/");
        config.setVodApi(s.baseUrl() + "/");
        config.setCatchUpApi(s.baseUrl() + "/static/back.xml");
        config.setPublicKey(s.publicKey());
        config.setGuid("APP_GUID");
        AppStorage.getInstance(context).saveConfig(config);
        AppConfig.vodHost = s.baseUrl(); // its callers add paths that start with "/"
        return s;
    }
}
