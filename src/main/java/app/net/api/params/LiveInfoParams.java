/*
 * Builds the query map for the /v210/live/info call. It draws an 8-character nonce, logs it, and
 * signs the full URL with that nonce and the timestamp. A JSON object with live_id, goods_id, the
 * stored feature and the signature is encrypted with the stored comm_str. The result maps token,
 * nonce, timestamp, sign and data.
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

public class LiveInfoParams {
    public static Map<String, String> build(int liveId, int goodsId, String timestamp) {
        String apiPref = AppConfig.getConfig().getHostApi();
        // The full URL with its configured host is what gets signed, not just the path.
        String apiPath = apiPref + "/v210/live/info";
        String nonce = CryptoUtil.randomString(8);
        Logger.log(nonce);
        String sign = CryptoUtil.sign(apiPath, nonce, timestamp);

        // Key, feature and token come from stored preferences on every call, so no value is cached
        // here.
        String key = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject requestBack = new JsonObject();
        requestBack.addProperty("live_id", liveId);
        // 商品编号
        requestBack.addProperty("goods_id", goodsId);
        requestBack.addProperty("feature", feature);
        requestBack.addProperty("sign", sign);

        // The JSON text, signature included, is encrypted as a whole. The clear sign in the map
        // repeats the same value.
        String data = CryptoUtil.encrypt(requestBack.toString(), key);
        Logger.log("data=" + data);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("data", data);
        return params;
    }
}
