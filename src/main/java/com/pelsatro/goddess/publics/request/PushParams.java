/*
 * Builds the form parameters for the User/Push request. The URL is used only to compute the
 * signature. The stored comm_str serves as the encryption key for a JSON payload holding the
 * stored feature value and that signature. The returned map carries the stored comm_token as
 * token, the encrypted data, the nonce, the caller's timestamp and the same signature in clear.
 */
package com.pelsatro.goddess.publics.request;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

public class PushParams {
    // 构建推送参数的方法
    public static Map<String, String> buildPushParams(String timestamp) {
        Logger.debug( "处理推送接口");
        // 1. 基础参数
        String url = AppConfig.getConfig().getHostApi() + "/v100/User/Push";
        String nonce = CryptoUtil.randomString(8);

        // The same nonce and timestamp used for signing are returned in the map, so the signature
        // always matches the values sent beside it.
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance() );
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance() );
        String feature= helperSharedPreferences.getString("feature", TVApplication.getInstance() );
        // 2. 加密数据
        JsonObject jan=new JsonObject();
        jan.addProperty("feature",feature);
        jan.addProperty("sign",sign);
        String data = CryptoUtil.encrypt(jan.toString(), comm_str);
        Logger.debug("data=" + data);

        // 返回所有需要的参数（供接口调用时使用）
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }
}
