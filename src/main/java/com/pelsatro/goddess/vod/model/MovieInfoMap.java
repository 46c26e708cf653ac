/*
 * Produces the parameter map for a getVideoInfo request about one video: v_id, the device language
 * tag and the signature go into JSON encrypted with the comm_str preference value, and the map
 * carries that ciphertext beside the stored comm_token, the nonce, the timestamp and the
 * signature.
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

/**
 * 获取影视信息
 */
public class MovieInfoMap {

    public static Map<String, String> getMovieInfoMap(String v_id, String timestamp) {
        String host = (AppConfig.getConfig().getHostApi() + "/v210/Video/getVideoInfo");
        String nonce = CryptoUtil.randomString(8);
        Logger.d(nonce);
        // Signing uses the getVideoInfo address, not v_id, so the id travels only inside the
        // encrypted data.
        String signature = CryptoUtil.sign(host, nonce, timestamp);
        String secrete = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject jsonObject = new JsonObject();
        // Gson's addProperty stores a null v_id as JSON null, so a missing id is sent rather than
        // rejected here.
        jsonObject.addProperty("v_id", v_id);
        jsonObject.addProperty("lang", LocaleUtils.getLanguageTag());
        jsonObject.addProperty("sign", signature);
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
