/*
 * Builds the query map for the /v201/Back/Get call. It draws an 8-character nonce and has
 * CryptoUtil sign the full URL with the nonce and timestamp. A JSON object with bid, an optional
 * pkid, the stored feature and that signature is encrypted with the stored comm_str. The map holds
 * token, nonce, timestamp, sign and the encrypted data.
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

public class BackGetParams {
    public static Map<String ,String> build(int bid,int pkid, String timestamp){
        String apiPref=AppConfig.getConfig().getHostApi();
        // The signed path includes the configured host prefix, so a different host gives a
        // different signature for the same nonce and timestamp.
        String apiPath= apiPref+ "/v201/Back/Get";
        String nonce= CryptoUtil.randomString(8);
        Logger.log(nonce);
        String sign=CryptoUtil.sign(apiPath, nonce, timestamp);

        // Key, feature and token are read from stored preferences on every build, so values stored
        // later are picked up at once.
        String key = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature",TVApplication.getInstance());
        String token = helperSharedPreferences.getString("comm_token",TVApplication.getInstance());
        JsonObject requestBack = new JsonObject();
        requestBack.addProperty("bid", bid);
        // -1 means no package: pkid is then left out of the JSON instead of being sent as -1.
        if(pkid != -1){
            requestBack.addProperty("pkid", pkid);
        }
        requestBack.addProperty("feature", feature);
        requestBack.addProperty("sign", sign);

        // The same signature travels in clear text in the map and inside the encrypted data.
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
