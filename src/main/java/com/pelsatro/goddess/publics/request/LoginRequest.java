/*
 * Builds the login parameters. It signs the Login URL with a fresh nonce and the timestamp and
 * gathers device identifiers into a deviceCheck object. deviceCheck has a nested info object of
 * model, manufacturer, product, release and home launcher package. The account, the password both
 * as given and digested, the device mac and signature, and that device object then go into a JSON
 * payload encrypted with the stored comm_str. The returned map carries token, data, nonce,
 * timestamp and sign.
 */
package com.pelsatro.goddess.publics.request;

import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.MacEntity;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;
import app.channel.paging.MacAddressFetcher;
import app.channel.paging.PackageListHelper;
import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoginRequest {
    public static Map<String, String> getLoginParams(String token, String account, String password, String timestamp) {
        String url = AppConfig.getConfig().getHostApi() + "/v100/User/Login";
        String nonce = CryptoUtil.randomString(8);
        String mac = AppStorage.loadConf();
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        String commStr = helperSharedPreferences.f("comm_str",TVApplication.getInstance());
        String commToken = helperSharedPreferences.f("comm_token",TVApplication.getInstance());

        DeviceInfo deviceInfo = new DeviceInfo();
        MacEntity macbean = AppStorage.loadMoaoc();
        String wifimac= "";
        // fall back to the device mac when no usable wifi mac is stored
        if (macbean.getWifiMac()!=null && !macbean.getWifiMac().equals("error")){
            wifimac = macbean.getWifiMac().toUpperCase(Locale.ENGLISH);
        }else{
            wifimac= mac.toUpperCase(Locale.ENGLISH);
        }

        JsonObject deviceCheck = new JsonObject();
        deviceCheck.addProperty("serial",  deviceInfo.getSerial());
        deviceCheck.addProperty("uuid",  deviceInfo.getUUID());
        deviceCheck.addProperty("androidid",  TVApplication.deviceId);
        deviceCheck.addProperty("wifimac",  wifimac);
        deviceCheck.addProperty("routermac",  MacAddressFetcher.getBssid(TVApplication.getInstance()));
        JsonObject mdatinfo = new JsonObject();
        mdatinfo.addProperty("device_model", deviceInfo.getModel());
        mdatinfo.addProperty("manufacturer", deviceInfo.getManufacturer());
        mdatinfo.addProperty("product", deviceInfo.getProduct());
        mdatinfo.addProperty("release", deviceInfo.getRelease());
        mdatinfo.addProperty("launcher", PackageListHelper.getHomePackageName(TVApplication.getInstance()));
        deviceCheck.add("info",mdatinfo);
        Logger.log("uuid=="+deviceInfo.getUUID());
        // Unlike the activation and bind requests, the serial here comes from DeviceInfo rather
        // than from Build.SERIAL directly.
        String devicesign = CryptoUtil.digest( deviceInfo.getSerial() + mac);
        // userpwd is the digest of the password, while pwd below carries the password as given;
        // both travel in the same encrypted payload.
        String userpwd = CryptoUtil.digest(password);
        JsonObject object = new JsonObject();
        object.addProperty("comm_token", commToken);
        object.addProperty("username", account);
        object.addProperty("userpwd", userpwd );
        object.addProperty("pwd", password);
        object.addProperty("devicemac", mac);
        object.addProperty("devicesign", devicesign);
        // The same deviceCheck object is added under both devicesignb and deviceinfo, so the two
        // keys serialize to identical content.
        object.add("devicesignb", deviceCheck);
        object.addProperty("sign", sign);
        object.add("deviceinfo",deviceCheck);

        // wifimac is sent twice: here at the top level and inside deviceCheck.
        object.addProperty("wifimac", wifimac);
        String data = CryptoUtil.encrypt(object.toString(), commStr);
        Logger.log( "token:" + token);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("data", data);
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        return map;
    }
}
