/*
 * Requests a verification code by posting signed JSON to /v200/Com/GetVerify on the configured API
 * host and returns the raw response bytes. The HTTP client comes from SecureClientFactory, and the
 * call blocks until the response arrives. Before sending, it records the JSON body through the
 * application and stores the full URL under "hostname" in shared preferences. A non-2xx reply is
 * reported as a statistics event and yields an empty array, while network errors surface as
 * IOException.
 */
package app.tv.net;

import app.net.SecureClientFactory;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

public class VerifyCodeFetcher {

    private OkHttpClient client;

    public VerifyCodeFetcher() {
        client = SecureClientFactory.createSecureClient();
    }
    
    public byte[] fetchVerifyCode(String token, String timestamp) throws IOException {

        // 请求URL
        String verifycodeUri = "/v200/Com/GetVerify";
        String baseUrl = AppConfig.getConfig().getHostApi();
        String url = baseUrl + verifycodeUri;
        // 随机串
        String nonce = CryptoUtil.randomString(8);
        // 签名
        String sign = CryptoUtil.sign(url, nonce, timestamp);

        JsonObject postParam = new JsonObject();
        postParam.addProperty("token", token);
        postParam.addProperty("nonce", nonce);
        postParam.addProperty("timestamp", timestamp);
        postParam.addProperty("sign", sign);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, postParam.toString());

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", body);
        // These records are written before the call, so they exist even if the request then fails.
        TVApplication.getInstance().savePostJson(postParam.toString());
        helperSharedPreferences.putString("hostname", url,TVApplication.getInstance());
        Response response = client.newCall(builder.build()).execute();
        byte[] result = new byte[0];
        Logger.log("code="+response.code());
        if (response.isSuccessful()) {
            // bytes() reads the whole body into memory and closes it.
            result = response.body().bytes();
        } else {
            // Reported with "-1" plus the HTTP code and message; the caller only sees the empty
            // array.
            TVApplication.getInstance().onStatEvent("-1",""+response.code(),response.message());
            response.close();
        }
        Logger.log("result="+result);
        
        return result;        
    }

}
