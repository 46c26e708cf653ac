/*
 * Builds the form parameters for User/Reg. Unlike the other builders, the token field carries the
 * caller's hops_code, while the stored comm_token moves inside the encrypted payload. The payload
 * also carries the code, the deviceMac value from AppStorage.loadConf(), a device signature, empty
 * asname and answer with problem 1, and the request signature. All of it is encrypted with the
 * stored comm_str.
 */
package com.pelsatro.goddess.publics.request;

import android.os.Build;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

public class RegisterParams {
    // 构建注册参数的方法
    public static Map<String, String> buildRegisterParams(String hops_code,String code , String timestamp) {

        // 1. 基础参数
        String url = AppConfig.getConfig().getHostApi() + "/v100/User/Reg";
        String nonce = CryptoUtil.randomString(8);
        String deviceMac = AppStorage.loadConf();
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance() );
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance() );
        // 2. 加密数据

        String serialNumber = getDeviceSerial();
        // 明文数据：serialNumber + deviceMac
        String plainText = serialNumber + deviceMac;

        // 生成设备签名
        String devicesign = CryptoUtil.digest(plainText);
        // devicesign is the CryptoUtil.digest of the serial followed directly by deviceMac with no
        // separator, so a different serial or deviceMac gives a different input string.
        JsonObject jan=new JsonObject();
        jan.addProperty("code",code);
        jan.addProperty("devicemac",deviceMac);
        jan.addProperty("devicesign",devicesign);
        jan.addProperty("asname","");
        jan.addProperty("problem",1);
        jan.addProperty("answer","");
        jan.addProperty("comm_token",comm_token);
        jan.addProperty("sign",sign);
        Logger.debug(jan);
        String data = CryptoUtil.encrypt(jan.toString(), comm_str);

        // 返回所有需要的参数（供接口调用时使用）
        Map<String, String> params = new HashMap<>();
        params.put("token", hops_code);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }
    /**
     * Returns Build.SERIAL as is; it forms the first half of the devicesign input.
     */
    public static String getDeviceSerial() {
        return Build.SERIAL;
    }
}
