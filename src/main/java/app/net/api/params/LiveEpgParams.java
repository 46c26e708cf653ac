/*
 * Builds the query map for the /v210/live/epg call. An 8-character nonce and the timestamp are
 * signed with the full URL. A JSON object with live_id, goods_id, the stored feature and that
 * signature is encrypted with the stored comm_str. The map carries token, data, nonce, timestamp
 * and sign.
 */
package app.net.api.params;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class LiveEpgParams {
    public static Map<String, String> build(int liveId, int goodsId, String timestamp) {
        String apiPref = AppConfig.getConfig().getHostApi();
        // The host prefix from AppConfig is part of the signed path, so signatures depend on the
        // configured host.
        String apiPath = apiPref + "/v210/live/epg";
        String nonce = CryptoUtil.randomString(8);
        String sign = CryptoUtil.sign(apiPath, nonce, timestamp);

        // comm_str is the encryption key and comm_token is sent in clear text. Both are read fresh
        // from preferences on each call.
        String key = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject requestBack = new JsonObject();
        requestBack.addProperty("live_id", liveId);
        // 商品编号
        requestBack.addProperty("goods_id", goodsId);
        requestBack.addProperty("feature", feature);
        requestBack.addProperty("sign", sign);

        // The same signature goes both in clear text in the map and inside the encrypted JSON.
        String data = CryptoUtil.encrypt(requestBack.toString(), key);
        Logger.log("data=" + data);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }

}
