/*
 * Prepares and sends one encrypted issue report. The constructor deflates the JSON text and
 * encrypts it with the random key kept in preferences, storing the bytes and any failure in fields
 * instead of throwing. requestIssueCreate rethrows a stored failure and signs those same stored
 * bytes for a POST to the create path. It then sends them with Authorization, encrypt-stream and
 * deflate headers. Because the signature covers encryptedBody, the body is fixed before
 * buildHeaders runs and must not change afterwards.
 */
package app.issue.report;

import app.common.util.CryptoUtil;
import app.common.util.DeflateUtil;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import okhttp3.Headers;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.xml.sax.SAXException;

public class IssueCreateRequest {
    /**
     * Starts as an empty array, so a null params or a failed encryption leaves a zero-length body
     * rather than null.
     */
    private byte[] encryptedBody = new byte[0];
    /**
     * Holds the failure from encryptBody so construction cannot throw; requestIssueCreate checks
     * it before anything is sent.
     */
    private Exception encryptError;

    public IssueCreateRequest(JSONObject params) {
        encryptBody(params);
    }

    /**
     * 加密参数体
     */
    private byte[] encryptBody(JSONObject params) {
        if (null == params) {
            return encryptedBody;
        }
        Logger.info("提交的内容："+params.toString());
        // The key is the value fetchToken writes under x-random_key through generateRandomKey;
        // getBytes() converts it with the platform default charset.
        String password = helperSharedPreferences.getString("x-random_key", TVApplication.getInstance());
        try {
            // The JSON text is deflated before encryption, matching the deflate Content-Encoding
            // header that buildHeaders adds.
            final byte[] compressed = DeflateUtil.compress(params.toString());
            encryptedBody = CryptoUtil.encrypt(compressed, password.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            // encryptedBody keeps its previous value here, which is the empty array because this
            // runs only from the constructor.
            encryptError = e;
        }
        return encryptedBody;
    }

    /*
    Header
    Authorization：IAPI-V1 token="...",timestamp="...",signature="..."
    Content-Encoding：deflate
    Content-Type：application/encrypt-stream
    */
    private Headers buildHeaders(RequestParams params) {
        String signature = null;
        if (null != params.getToken()) {
            // The signature is taken over the already-encrypted bytes, the same array executeBytes
            // sends.
            signature = SignUtil.sign("POST", "/api/issue/create", params.getToken(), params.getTimestamp(), encryptedBody);
        } else {
            signature = SignUtil.signWithCert("POST", "/api/issue/create", params.getKey(), params.getTimestamp(), encryptedBody);
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("IAPI-V1 token=").append("\"").append(params.getToken()).append("\",");
        buffer.append("timestamp=").append("\"").append(params.getTimestamp()).append("\",");
        buffer.append("signature=").append("\"").append(signature).append("\"");

        Headers.Builder builder = new Headers.Builder();
        builder.add("Authorization", buffer.toString());
        builder.add("Content-Type", "application/encrypt-stream");
        builder.add("Content-Encoding", "deflate");
        return builder.build();
    }

    /**
     * 执行请求
     */
    String requestIssueCreate(RequestParams params) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParserConfigurationException, SAXException {
        // Turns a stored encryption failure into an IOException before any header is signed or
        // request made.
        if (null != encryptError) {
            throw new IOException("issue body encryption failed", encryptError);
        }
        ApiRequest<String> apiRequest = new ApiRequest<String>() {};
        apiRequest.post(params.getUrl(),"create");
        apiRequest.setHeaders(buildHeaders(params));
        return apiRequest.executeBytes(this.encryptedBody).getData();
    }
}
