/*
 * Builds the parameters for the device untie endpoint using the same layout as the heartbeat
 * request. The URL is signed with a fresh nonce and the timestamp, and a JSON object of the stored
 * feature and the sign is encrypted with the stored comm_str. The map carries the stored
 * comm_token as token, plus data, nonce, timestamp, sign and the version name.
 */
package com.pelsatro.goddess.publics.request;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;
import app.tv.net.VersionUtils;
import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class UnbindRequest {

    public static Map<String, String> getUnbindParams( String timestamp) {
        Logger.log("注销账号");
        String version = VersionUtils.getVersionInfo().getVersionName();
        // Only this path differs from KeepAliveRequest, so the sign differs while every other
        // field is built the same way.
        String url = AppConfig.getConfig().getHostApi() + "/v210/DeviceUntie/index";
        String nonce = CryptoUtil.randomString(8);
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        String commStr = helperSharedPreferences.f("comm_str",TVApplication.getInstance());
        String feature = helperSharedPreferences.f("feature",TVApplication.getInstance());
        String commToken = helperSharedPreferences.f("comm_token",TVApplication.getInstance());
        JsonObject object = new JsonObject();
        object.addProperty("feature",feature);
        object.addProperty("sign",sign);
        String data = CryptoUtil.encrypt(object.toString(), commStr);

        Map<String,String> map = new HashMap<>();

        map.put("token",commToken);
        map.put("data",data);
        map.put("nonce",nonce);
        map.put("timestamp",timestamp);
        map.put("sign",sign);
        map.put("version",version);
        return map;
    }
}
