/*
 * Fetches an access token. The constructor encrypts the stored x-random_key with the public key
 * from RsaKeys. fetchToken then posts those encrypted bytes through ApiRequest.executeBytes with
 * an IAPI-V1 Authorization header whose signature covers the same bytes. The token is read from
 * the x-token response header in "byte" mode.
 */
package app.issue.report;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.request.RsaKeys;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.common.util.CipherUtil;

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

public class AuthClient {

    /**
     * Encrypted random key, used both as the signed body and as the bytes sent. It stays null when
     * initKey fails.
     */
    private byte[] key = null;

    public AuthClient() {
        String randomKey = helperSharedPreferences.getString("x-random_key", TVApplication.getInstance());
        initKey(randomKey);
    }


    /**
     * Produces a header like: IAPI-V1 appid="A",certFinger="F",timestamp="T",signature="S". The
     * signature always uses POST and /api/app/token, whatever endpoint fetchToken is given.
     */
    private Headers buildAuthHeader(AuthParams authParams) {
        String sign = SignUtil.signWithCert("POST", "/api/app/token", authParams.getAppId(), authParams.getTimestamp(), this.key);
        StringBuffer sb = new StringBuffer();
        sb.append("IAPI-V1 ");
        sb.append("appid=");
        sb.append("\"");
        sb.append(authParams.getAppId());
        sb.append("\",");
        sb.append("certFinger=");
        sb.append("\"");
        sb.append(SignUtil.certFingerprint());
        sb.append("\",");
        sb.append("timestamp=");
        sb.append("\"");
        sb.append(authParams.getTimestamp());
        sb.append("\",");
        sb.append("signature=");
        sb.append("\"");
        sb.append(sign);
        sb.append("\"");

        Headers.Builder builder = new Headers.Builder();
        builder.add("Authorization", sb.toString());
        return builder.build();
    }

    /**
     * Exceptions are only printed, so a failed encryption leaves key null instead of stopping
     * construction.
     */
    private void initKey(String str) {
        try {
            this.key = CipherUtil.encrypt(str.getBytes(),
                    CipherUtil.parseKey(RsaKeys.getPublicKey(true)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new single-use request each call, so the shared retry budget starts fresh every
     * time.
     */
    public String fetchToken(String endPoint, AuthParams authParams) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParserConfigurationException, SAXException {

        // The empty anonymous subclass fixes T as String for the TypeToken capture.
        ApiRequest<String> request = new ApiRequest<String>() {
        };

        request.post(endPoint, "byte");
        request.setHeaders(buildAuthHeader(authParams));
        // Sends exactly the bytes that buildAuthHeader signed. The result is the x-token header
        // value, or null when the response holds no data.
        ApiRequest.ApiResponse<String> response = request.executeBytes(this.key);
        return response.getData();
    }

}
