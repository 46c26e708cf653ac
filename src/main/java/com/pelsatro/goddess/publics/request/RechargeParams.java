/*
 * Builds the form parameters for the User/Recharge request in the same shape as the push builder.
 * The license key and password travel only inside the payload encrypted with the stored comm_str,
 * together with the stored feature value and the signature of URL, nonce and timestamp. The
 * returned map holds the stored comm_token as token, plus data, nonce, timestamp and sign.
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

public class RechargeParams {
    // 构建充值参数的方法
    public static Map<String, String> buildRechargeParams(String lic_key, String lic_pwd , String timestamp) {

        // 1. 基础参数
        String url = AppConfig.getConfig().getHostApi() + "/v100/User/Recharge";
        String nonce = CryptoUtil.randomString(8);

        // Signed over the endpoint URL, which is not itself placed in the map; the nonce and
        // timestamp used here are returned beside the signature.
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance() );
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance() );
        String feature= helperSharedPreferences.getString("feature", TVApplication.getInstance() );

        // 2. 加密数据
        JsonObject jan=new JsonObject();
        jan.addProperty("lic_key",lic_key);
        jan.addProperty("lic_pwd",lic_pwd);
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
