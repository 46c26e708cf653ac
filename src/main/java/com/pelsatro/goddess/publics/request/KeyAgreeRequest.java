/*
 * Builds the parameters for the key agreement endpoint in two variants, which differ only in where
 * the RSA public key comes from: the configured key or one passed by the caller. Each signs the
 * URL with a fresh nonce and timestamp and puts agree_str, the stored comm_str and the sign into
 * JSON. That JSON is encrypted with the public key through CipherUtil and Base64-encoded, unlike
 * the other requests, which use CryptoUtil.encrypt with comm_str.
 */
package com.pelsatro.goddess.publics.request;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;
import app.common.util.CipherUtil;
import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.util.encoders.Base64;

public class KeyAgreeRequest {

    public static Map<String, String> getKeyAgreeParams(String token, String agreeStr, String timestamp) {
        String url = AppConfig.getConfig().getHostApi() + "/v100/core/KeyAgree";
        String nonce = CryptoUtil.randomString(8);
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        // Passing true makes RsaKeys return the configured key text unchanged, and that text is
        // what is handed to CipherUtil.parseKey below.
        String publickey = RsaKeys.getPublicKey(true);
        String comm_str = helperSharedPreferences.f("comm_str",TVApplication.getInstance());
        JsonObject object = new JsonObject();
        object.addProperty("agree_str", agreeStr);
        object.addProperty("comm_str", comm_str);
        object.addProperty("sign", sign);
        // If key parsing or encryption throws, the exception is only printed and data stays an
        // empty array, so the map still gets a "data" entry holding an empty string.
        byte[] data = new byte[0];
        try {
            data = Base64.encode(CipherUtil.encrypt(object.toString().getBytes(),
                    CipherUtil.parseKey(publickey)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("token:" + token);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Base64 output is plain ASCII, so decoding it with the platform default charset gives the
        // same text on any common charset.
        map.put("data", new String(data));
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("sign", sign);

        return map;
    }

    public static Map<String, String> getKeyAgreeParamsWithKey(String token, String agreeStr,
                                                               String timestamp, String publicKey) {
        String url = AppConfig.getConfig().getHostApi() + "/v100/core/KeyAgree";
        String nonce = CryptoUtil.randomString(8);
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        // As in getKeyAgreeParams, true makes RsaKeys return the caller's publicKey unchanged.
        String Public_key = RsaKeys.getPublicKeyWithKey(true, publicKey);
        String comm_str = helperSharedPreferences.f("comm_str",TVApplication.getInstance());
        JsonObject object = new JsonObject();
        object.addProperty("agree_str", agreeStr);
        object.addProperty("comm_str", comm_str);
        object.addProperty("sign", sign);
        byte[] data = new byte[0];
        try {
            data = Base64.encode(CipherUtil.encrypt(object.toString().getBytes(),
                    CipherUtil.parseKey(Public_key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("token:" + token);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("data", new String(data));
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("sign", sign);

        return map;
    }

}
