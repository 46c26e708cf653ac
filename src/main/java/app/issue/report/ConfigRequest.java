/*
 * Builds and sends a signed GET for the app configuration. buildAuthHeader signs the fixed config
 * path over an empty body, with the stored token when there is one and otherwise with the key
 * through the certificate signer. It then packs token, timestamp and signature into one IAPI-V1
 * Authorization header. requestConfig attaches that header to a GET on the caller's URL and
 * returns the response data as a string.
 */
package app.issue.report;

import okhttp3.Headers;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ConfigRequest {
    private Headers buildAuthHeader(RequestParams params) {
        String signature = null;
        // The token branch takes priority, so getKey() is only read when getToken() returns null.
        if (null != params.getToken()) {
            signature = SignUtil.sign("GET", "/api/app/config", params.getToken(), params.getTimestamp(), new byte[0]);
        } else {
            signature = SignUtil.signWithCert("GET", "/api/app/config", params.getKey(), params.getTimestamp(), new byte[0]);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("IAPI-V1 token=").append("\"").append(params.getToken()).append("\",");
        buffer.append("timestamp=").append("\"").append(params.getTimestamp()).append("\",");
        buffer.append("signature=").append("\"").append(signature).append("\"");

        Headers.Builder builder = new Headers.Builder();
        builder.add("Authorization", buffer.toString());
        builder.add("Content-Type", "application/encrypt-stream");
        return builder.build();
    }

    /**
     * 执行请求
     */
    public String requestConfig( RequestParams params) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParserConfigurationException, SAXException {
        // The empty anonymous subclass records String in its generic superclass, the usual way to
        // make a type argument readable at runtime.
        ApiRequest<String> apiRequest = new ApiRequest<String>() {};
        apiRequest.get(params.getUrl(),"byte");
        apiRequest.setHeaders(buildAuthHeader(params));
        return apiRequest.execute3().getData();
    }
}
