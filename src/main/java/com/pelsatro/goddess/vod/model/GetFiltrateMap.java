/*
 * Builds the parameter map for the getFilter call, which takes no filter input: the encrypted JSON
 * holds only the language tag and the signature derived from the getFilter address, a new
 * 8-character nonce and the caller's timestamp.
 */
package com.pelsatro.goddess.vod.model;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.utils.LocaleUtils;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class GetFiltrateMap {

    /**
     * The one timestamp argument feeds both the signature and the returned map, so the two always
     * match; each call draws a new nonce.
     */
    public static Map<String, String> searchMap(String timestamp) {
        String host = (AppConfig.getConfig().getHostApi() + "/v210/Video/getFilter");
        String nonce = CryptoUtil.randomString(8);
        Logger.d(nonce);
        String signature = CryptoUtil.sign(host, nonce, timestamp);
        String secrete = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lang", LocaleUtils.getLanguageTag());
        jsonObject.addProperty("sign", signature);
        // Encryption uses the comm_str preference value read above.
        String data = CryptoUtil.encrypt(jsonObject.toString(), secrete);
        Logger.d("data=" + jsonObject);
        Map<String, String> map = new HashMap<>();
        map.put("token", comm_token);
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("sign", signature);
        map.put("data", data);
        return map;
    }
}
