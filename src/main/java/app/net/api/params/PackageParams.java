/*
 * Builds the query map for the /v201/Package/GetPackage call. It draws and logs an 8-character
 * nonce, then signs the full URL with the nonce and the timestamp. A JSON object with pid, the
 * stored feature and that signature is encrypted with the stored comm_str. The map carries token,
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

public class PackageParams {
    public static Map<String ,String> build(int pid, String timestamp){
        String apiPref=AppConfig.getConfig().getHostApi();
        // The signed URL includes the configured host, so the signature changes with the host.
        String apiPath= apiPref+ "/v201/Package/GetPackage";
        String nonce= CryptoUtil.randomString(8);
        Logger.log(nonce);
        String sign=CryptoUtil.sign(apiPath, nonce, timestamp);

        // Preferences are read on every call, so a newly stored key or token applies at once.
        String key = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature",TVApplication.getInstance());
        String token = helperSharedPreferences.getString("comm_token",TVApplication.getInstance());
        JsonObject requestBack = new JsonObject();
        requestBack.addProperty("pid", pid);
        requestBack.addProperty("feature", feature);
        requestBack.addProperty("sign", sign);

        // The encrypted data and the clear sign carry the same signature value.
        String data=CryptoUtil.encrypt(requestBack.toString(), key);
        Logger.log("data="+ data);

        Map<String,String> params =new HashMap<>();
        params.put("token", token);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("data", data);
        return params;
    }
}
