/*
 * Builds the unencrypted parameters for the version check endpoint. Both methods sign the CheckVer
 * URL with a fresh nonce and the timestamp and take the encrypted public key form from RsaKeys.
 * They compute a device signature from the mac and a fixed suffix, and add a datasign digest over
 * public key, guid, version, app hash, mac and device signature concatenated in that order. The
 * static method uses the configured guid, installed version and app hash; the instance method
 * takes guid, key and version from the caller.
 */
package com.pelsatro.goddess.publics.request;

import common.bean.AppInfo;
import app.common.util.CryptoUtil;
import app.common.util.log.Logger;
import com.pelsatro.goddess.publics.utils.CharSequenceUtils;
import app.tv.net.VersionUtils;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.ConfigFile;
import com.pelsatro.goddess.publics.favorite.AppStorage;

import java.util.HashMap;
import java.util.Map;

public class VersionCheckRequest {

    public static Map<String, String> getVersionCheckParams(String timestamp) {
        ConfigFile configFile = AppConfig.getConfig();
        String guId = configFile.getGuid();
        Logger.log("-----------gu"+guId);
        String url = configFile.getHostApi() + "/v100/core/CheckVer";
        String nonce = CryptoUtil.randomString(8);
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        String mac = AppStorage.loadConf();

        // false selects the wrapped and encrypted key form, which goes into both the "public"
        // entry and the datasign input.
        String public_key = RsaKeys.getPublicKey(false);
        Logger.log(url);
        AppInfo versionInfo = VersionUtils.getVersionInfo();
        String apphash = configFile.getAppHash();
        // no configured hash: hash the installed package instead
        if (CharSequenceUtils.isEmpty(apphash)){
            apphash = CryptoUtil.fileHash(TVApplication.getInstance().getPackageResourcePath());
        }
        // Unlike the request builders that digest serial plus mac, this device signature uses only
        // the mac and a fixed suffix, so it does not depend on the build serial.
        String devicesign = CryptoUtil.digest(mac+"www.baidu.com");
        // datasign digests these six values joined with no separator in this fixed order; changing
        // the order or any single value changes the digest.
        StringBuffer bufferstr = new StringBuffer()
                .append(public_key).append(guId).append(versionInfo.getVersionName())
                .append(apphash).append(mac).append(devicesign);
        Logger.log("stringsign--------------"+bufferstr.toString());
        Logger.log("sign=="+sign);
        Logger.log("filehash=="+apphash);
        Map<String, String> map = new HashMap<>();
        map.put("public", public_key);
        map.put("appid", guId);
        map.put("appver", versionInfo.getVersionName());
        map.put("apphash", apphash);
        map.put("nonce", nonce);
        map.put("devicemac", mac);
        map.put("devicesign", devicesign);
        map.put("datasign", CryptoUtil.digest(bufferstr.toString()));
        map.put("timestamp", timestamp+"");
        map.put("sign", sign);
        return map;
    }

    /**
     * Unlike the static method, this instance method always hashes the installed package, ignoring
     * any configured app hash, and takes the version from versionName instead of VersionUtils.
     */
    public  Map<String, String> getVersionCheckParamsWithKey(String timestamp,
                                                                    String guid, String publicKey, String versionName) {
        ConfigFile configFile = AppConfig.getConfig();
        String guId = guid;
        Logger.log("-----------guId="+guId);
        Logger.log("-----------publicKey="+publicKey);
        String url = configFile.getHostApi() + "/v100/core/CheckVer";
        String nonce = CryptoUtil.randomString(8);
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        String mac = AppStorage.loadConf();

        String public_key = RsaKeys.getPublicKeyWithKey(false, publicKey);

        String apphash = CryptoUtil.fileHash(TVApplication.getInstance().getPackageResourcePath());
        String devicesign = CryptoUtil.digest(mac+"www.baidu.com");

        StringBuffer bufferstr = new StringBuffer()
                .append(public_key).append(guId).append(versionName)
                .append(apphash).append(mac).append(devicesign);
        Logger.log("cpu--------------"+devicesign);

        Map<String, String> map = new HashMap<>();
        map.put("public", public_key);
        map.put("appid", guId);
        map.put("appver", versionName);
        map.put("apphash", apphash);
        map.put("nonce", nonce);
        map.put("devicemac", mac);
        map.put("devicesign", devicesign);
        map.put("datasign", CryptoUtil.digest(bufferstr.toString()));
        map.put("timestamp", timestamp+"");
        map.put("sign", sign);
        return map;
    }

}
