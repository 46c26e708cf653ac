/*
 * Builds the unencrypted parameters for the config fetch: the GetConfig URL is signed with a new
 * 8-character nonce and the given timestamp, and the map carries only token, nonce, timestamp and
 * sign, with no data payload.
 */
package com.pelsatro.goddess.publics.request;

import app.common.util.CryptoUtil;
import com.pelsatro.goddess.publics.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigRequest {
    public static Map<String, String> getConfigParams(String guid,String timestamp){
        String url = AppConfig.getConfig().getHostApi() + "/v100/Core/GetConfig";
        String nonce = CryptoUtil.randomString(8);
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("token", guid);
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        return map;
    }
}
