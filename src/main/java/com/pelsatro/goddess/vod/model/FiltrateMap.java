/*
 * Builds the form parameters for a filtered video search. It signs the getSearchVar address with a
 * fresh 8-character nonce and the caller's timestamp. It then packs category ids, filter criteria,
 * paging values, language and signature into JSON and encrypts that JSON with the value stored
 * under comm_str. The ciphertext is returned in a new map with the stored token, nonce, timestamp
 * and signature, and no state is kept between calls.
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
 * 筛选搜索MAP
 */
public class FiltrateMap {

    public static Map<String, String> searchMap(String[] vsIds, FiltrateBean bean, int pKId, int pointer, int row, String timestamp) {
        String host = (AppConfig.getConfig().getHostApi() + "/v210/Video/getSearchVar");
        String nonce = CryptoUtil.randomString(8);
        Logger.d(nonce);
        // The signature covers the endpoint address, nonce and timestamp rather than the body, and
        // the same value is sent both inside the encrypted JSON and as the plain sign entry.
        String signature = CryptoUtil.sign(host, nonce, timestamp);
        String secrete = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        // A null vsIds gives an empty vs_ids array instead of an exception.
        if (vsIds != null) {
            for (String id : vsIds) {
                jsonArray.add(id);
            }
        }


        JsonArray area = new JsonArray();
        JsonArray genre = new JsonArray();

        // Only the first area and the first genre are sent, so several selected values still make
        // a one-element array; a null array or a null first entry leaves it empty, yet the area
        // and genre keys are still written.
        if (bean.getAreas() != null && bean.getAreas()[0] != null) {
            area.add(bean.getAreas()[0]);
        }

        if (bean.getGenres() != null && bean.getGenres()[0] != null) {
            genre.add(bean.getGenres()[0]);
        }


        JsonObject jsonFiltrate = new JsonObject();

        jsonFiltrate.add("area", area);
        jsonFiltrate.add("genre", genre);
        // Date range, sort order and play count keys are added only when set on the bean, so unset
        // criteria are left out of search_var entirely.
        if (bean.getRelease_date_extent_start() != null) {
            jsonFiltrate.addProperty("release_date_extent_start", bean.getRelease_date_extent_start());
        }

        if (bean.getRelease_date_extent_end() != null) {
            jsonFiltrate.addProperty("release_date_extent_end", bean.getRelease_date_extent_end());
        }

        if (bean.getRelease_date_order() != null) {
            jsonFiltrate.addProperty("release_date_order", bean.getRelease_date_order());
        }

        if (bean.getScore_order() != null) {
            jsonFiltrate.addProperty("score_order", bean.getScore_order());
        }

        if (bean.getPlay_num() != null) {
            jsonFiltrate.addProperty("play_num", bean.getPlay_num());
        }

        jsonObject.add("vs_ids", jsonArray);
        jsonObject.add("search_var", jsonFiltrate);
        jsonObject.addProperty("pk_id", pKId);
        jsonObject.addProperty("lang", LocaleUtils.getLanguageTag());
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
