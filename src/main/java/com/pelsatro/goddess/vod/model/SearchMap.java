/*
 * Builds parameters for a free-text getSearchVar request. It uses the same endpoint, signing and
 * encryption as the filtered search, but search_var is a plain string rather than a filter object,
 * and vs_ids comes from a required array.
 */
package com.pelsatro.goddess.vod.model;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SearchMap {

    public static Map<String, String> searchMap(String[] vsIds, String searchVar, int pKId, int pointer, int row, String timestamp) {
        String host = (AppConfig.getConfig().getHostApi() + "/v210/Video/getSearchVar");
        String nonce = CryptoUtil.randomString(8);
        Logger.d(nonce);
        String signature = CryptoUtil.sign(host, nonce, timestamp);
        String secrete = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        // vsIds is iterated without a null check, so a null array throws NullPointerException; an
        // empty one sends an empty list.
        for (String id : vsIds) {
            jsonArray.add(id);
        }
        jsonObject.add("vs_ids", jsonArray);
        // searchVar goes in as a string property, so any JSON text inside it is sent escaped, not
        // as a nested object.
        jsonObject.addProperty("search_var", searchVar);
        jsonObject.addProperty("pk_id", pKId);
        // Language is fixed to zh-cn here instead of LocaleUtils.getLanguageTag(), so results do
        // not follow the device locale as in the other builders.
        jsonObject.addProperty("lang", "zh-cn");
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
