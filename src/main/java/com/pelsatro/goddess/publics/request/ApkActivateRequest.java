/*
 * Builds the form parameters for the apk activation endpoint, choosing the MActivate or ZActivate
 * path by the isMactivate flag. The chosen URL is signed with a new nonce and the timestamp. The
 * activation code, device identifiers, wifi mac and a list of apk entries go into a JSON object,
 * which is encrypted with the stored comm_str. That data is returned in a map with token,
 * timestamp, nonce and sign.
 */
package com.pelsatro.goddess.publics.request;

import android.os.Build;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.ConfigFile;
import com.pelsatro.goddess.publics.entity.MacEntity;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;
import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApkActivateRequest {
    public static Map<String, String> getApkActivateParams(String token, String activationCode,
                                                           JsonArray apkArray, String timestamp, boolean isMactivate) {

        ConfigFile configFile = AppConfig.getConfig();
        String apk = "";
        // The flag changes only the URL, and therefore the sign; the payload fields are built the
        // same way for both paths.
        if (isMactivate) {
            apk = configFile.getHostApi() + "/v200/User/MActivate";
        } else {
            apk = configFile.getHostApi() + "/v200/User/ZActivate";
        }
        // a configured apk list replaces the one passed in
        String[] configapks = configFile.getApkList();
        // Only a non-null, non-empty configured list replaces the list; otherwise the caller's
        // apkArray is sent as given.
        if (configapks!=null && configapks.length!=0){
            apkArray = new JsonArray();
            for (String conapk:configapks){
                Logger.log("配置:"+conapk);
                apkArray.add(conapk);
            }
        }
        String nonce = CryptoUtil.randomString(8);
        String sign = CryptoUtil.sign(apk, nonce, timestamp);
        String mac = AppStorage.loadConf();
        MacEntity macbean = AppStorage.loadMoaoc();
        Logger.log("------------------------------------------------");
        Logger.log("cc mac======"+macbean);
        Logger.log("------------------------------------------------");
        String wifimac= "";
        // The stored wifi mac is used unless it is null or the literal "error", in which case the
        // device mac is used. Either way the value is upper-cased with the English locale so the
        // result does not depend on the device locale, e.g. "a1:b2" becomes "A1:B2".
        if (macbean.getWifiMac()!=null && !macbean.getWifiMac().equals("error")){
            wifimac= macbean.getWifiMac().toUpperCase(Locale.ENGLISH);
        }else{
            wifimac= mac.toUpperCase(Locale.ENGLISH);
        }
        String commStr = helperSharedPreferences.f("comm_str",TVApplication.getInstance());

        String devicesign = CryptoUtil.digest( getSerial() + mac);
        String comm_token = helperSharedPreferences.f("comm_token",TVApplication.getInstance());
        final JsonObject object = new JsonObject();
        object.addProperty("comm_token", comm_token);
        object.addProperty("code", activationCode);
        object.addProperty("devicemac", mac);
        object.addProperty("devicesign", devicesign);
        object.add("apkinfo", apkArray);
        object.addProperty("sign", sign);
        object.addProperty("wifimac", wifimac);
        Logger.log("mjson="+object);
        String data = CryptoUtil.encrypt(object.toString(), commStr);
        final Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("sign", sign);
        map.put("data", data);

        return map;
    }

    private static String getSerial() {
        return Build.SERIAL;
    }
}
