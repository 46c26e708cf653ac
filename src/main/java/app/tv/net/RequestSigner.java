/*
 * Builds the parameter map for a signed request to the /v100/User/Out endpoint of the configured
 * API host. It makes an 8-character nonce and signs the URL, nonce and caller's timestamp. Then it
 * packs the stored "feature" value and the signature into JSON and encrypts that with the
 * "comm_str" key from shared preferences. The result carries the stored token, the encrypted data
 * and the signing inputs.
 */
package app.tv.net;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class RequestSigner {
    
    public static Map<String, String> buildSignedParams(String timestamp){
        // This URL is used only as signing input; it is not returned, so the signature covers this
        // exact endpoint.
        String url = AppConfig.getConfig().getHostApi() + "/v100/User/Out";
        // 随机串
        String nonce = CryptoUtil.randomString(8);
        // 签名
        String sign = CryptoUtil.sign(url, nonce, timestamp);
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        String gsonstr = null;
        String data = null;
        String commstr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        Logger.log("feature=" + feature);
        // 将参数转为JOSN格式
        Map<String, String> post_params = new HashMap<>();
        post_params.put("feature", feature);
        post_params.put("sign", sign);
        // Gson writes the HashMap in its iteration order, so the order of the two keys inside the
        // JSON is not fixed.
        gsonstr = new Gson().toJson(post_params);
        Logger.log("gson=" + gsonstr);
        // 加密后的数据
        data = CryptoUtil.encrypt(gsonstr, commstr);
        Logger.log("data=" + data);
        // The decrypted text is only logged and does not change the returned map.
        String dns = CryptoUtil.decrypt(data, commstr);
        Logger.log("decrypt=" + dns);

        Map<String, String> json = new HashMap<>();
        json.put("token", token);
        json.put("data", data);
        json.put("nonce", nonce);
        json.put("timestamp", timestamp);
        // The same signature also travels inside the encrypted data.
        json.put("sign", sign);
        return json;
    }
}
