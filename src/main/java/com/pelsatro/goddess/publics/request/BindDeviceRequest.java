/*
 * Builds the form parameters for the bind-device endpoint. The URL is signed with a fresh nonce
 * and the timestamp, and the bind string and device identifiers go into a JSON object encrypted
 * with the stored comm_str. The result is returned with guid as the token alongside nonce,
 * timestamp and sign.
 */
package com.pelsatro.goddess.publics.request;

import android.os.Build;

import app.common.util.CryptoUtil;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class BindDeviceRequest {

    public static Map<String, String> getBindDeviceParams(String bindstr, String guid, String timestamp) {
        String url = AppConfig.getConfig().getHostApi() + "/v100/User/BindDevice";
        String nonce = CryptoUtil.randomString(8);
        String mac = AppStorage.loadConf();
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        String token = helperSharedPreferences.f("comm_token",TVApplication.getInstance());
        String commStr = helperSharedPreferences.f("comm_str",TVApplication.getInstance());
        // Same device signature scheme as the activation requests: a digest of the build serial
        // concatenated with the stored mac.
        String devicesign = CryptoUtil.digest(getSerial() + mac);

        JsonObject object = new JsonObject();
        object.addProperty("comm_token", token);
        object.addProperty("bind_str", bindstr);
        object.addProperty("devicemac",mac);
        object.addProperty("devicesign",devicesign);
        object.addProperty("sign", sign);

        String data = CryptoUtil.encrypt(object.toString(), commStr);


        Map<String, String> map = new HashMap<>();
        // The outer token is the caller's guid, while the stored comm_token travels inside the
        // encrypted data.
        map.put("token", guid);
        map.put("data", data);
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        return map;
    }

    private static String getSerial() {
        return Build.SERIAL;
    }
}
