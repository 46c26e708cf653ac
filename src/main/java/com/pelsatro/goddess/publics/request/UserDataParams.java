/*
 * Builds the form parameters for the v200 User/GetUserDatas request, following the same steps as
 * the push builder. The URL feeds only the signature. The stored feature value and the signature
 * are encrypted as JSON with the stored comm_str. The map returns the stored comm_token as token,
 * with data, nonce, timestamp and sign.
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

public class UserDataParams {
    // 构建用户数据参数的方法
    public static Map<String, String> buildUserDataParams(String timestamp) {
        // 1. 基础参数
        String url = AppConfig.getConfig().getHostApi() + "/v200/User/GetUserDatas";
        String nonce = CryptoUtil.randomString(8);
        // The nonce is eight random characters from CryptoUtil. It and the caller's timestamp are
        // returned unchanged, so the signature always matches the values sent with it.
        String sign = CryptoUtil.sign(url, nonce, timestamp);

        // 获取已存储的token值（通过工具类）
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance() );
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance() );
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
