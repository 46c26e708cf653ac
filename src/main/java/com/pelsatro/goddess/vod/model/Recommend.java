/*
 * Builds the parameter map for the paged getVideoList call: one vs_id string, pk_id, language,
 * pointer, row and signature go into JSON encrypted with the comm_str preference value, returned
 * with the stored token, nonce, timestamp and signature.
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
 * 推荐
 */
public class Recommend {

    public static Map<String, String> recommendMap(String vsIds, int pKId, int pointer, int row, String timestamp) {
        String host = (AppConfig.getConfig().getHostApi() + "/v210/Video/getVideoList");
        String nonce = CryptoUtil.randomString(8);
        Logger.d(nonce);
        String signature = CryptoUtil.sign(host, nonce, timestamp);

        String secrete = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();

        // Unlike the array-based builders, the id is sent as the single string property vs_id; a
        // null becomes JSON null.
        jsonObject.addProperty("vs_id", vsIds);
        jsonObject.addProperty("pk_id", pKId);
        jsonObject.addProperty("lang", LocaleUtils.getLanguageTag());
        // pointer and row pass through with no range check; for example pointer 20 and row 10
        // appear in the JSON as the numbers 20 and 10.
        jsonObject.addProperty("pointer", pointer);
        jsonObject.addProperty("row", row);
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
