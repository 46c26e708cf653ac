/*
 * Builds signed, encrypted request parameters for the getGatherNameList call from the given vs
 * ids, pk id and current language tag; the returned map pairs the encrypted JSON with the stored
 * comm_token, the nonce, the caller's timestamp and the signature.
 */
package com.pelsatro.goddess.vod.model;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.utils.LocaleUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 专辑剧集
 */
public class GatherNameMap {

    public static Map<String, String> gatherNameMap(String[] vsIds, int pKId, String timestamp) {
        String host = (AppConfig.getConfig().getHostApi() + "/v210/Video/getGatherNameList");
        String nonce = CryptoUtil.randomString(8);
        Logger.d(nonce);
        String signature = CryptoUtil.sign(host, nonce, timestamp);
        String secrete = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonArray jsonArray = new JsonArray();
        // vsIds has no null check here, so a null array throws NullPointerException in this loop;
        // an empty array sends an empty vs_ids list.
        for (String id : vsIds) {
            jsonArray.add(id);
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.add("vs_ids", jsonArray);
        jsonObject.addProperty("pk_id", pKId);
        jsonObject.addProperty("lang", LocaleUtils.getLanguageTag());
        // The sign placed inside the encrypted body is the same value returned as the plain sign
        // entry.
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
