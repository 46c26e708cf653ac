/*
 * Builds base64 request signatures. The text to sign is the upper-cased method, the lower-cased
 * path, the appId or token, the certificate fingerprint (signWithCert only) and the timestamp,
 * each followed by a newline, then the body bytes and a final newline. CryptoUtil.signBytes signs
 * that text. Example: method "post" and path "/API/App/Token" start the text with
 * "POST\n/api/app/token\n".
 */
package app.issue.report;

import com.pelsatro.goddess.publics.request.RsaKeys;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import org.bouncycastle.util.encoders.Base64;

public class SignUtil {

    /**
     * Base64 of RsaKeys.getKeyBytes(), worked out and logged on every call. AuthClient puts the
     * same value in the certFinger header field.
     */
    public static String certFingerprint() {
        String fingerprint = Base64.toBase64String(RsaKeys.getKeyBytes());
        Logger.log("签名指纹证书" + fingerprint);
        return fingerprint;
    }

    /**
     * The fingerprint sits between appId and timestamp, so the header's appid, certFinger and
     * timestamp must be the same values given here.
     */
    public static String signWithCert(String method, String path, String appId, String timestamp, byte[] body) {
        byte[] concat = concat((method.toUpperCase() + "\n" + path.toLowerCase() + "\n" + appId + "\n" + certFingerprint() + "\n" + timestamp + "\n").getBytes(), body, "\n".getBytes());
        String signature = new String(Base64.encode(CryptoUtil.signBytes(concat, "YOUR_SIGN_KEY")));
        Logger.log("签名文件：" + signature);
        return signature;
    }

    /**
     * Token variant: the token takes the appId's place and no fingerprint line is added.
     */
    public static String sign(String method, String path, String token, String timestamp, byte[] body) {
        byte[] concat = concat((method.toUpperCase() + "\n" + path.toLowerCase() + "\n" + token + "\n" + timestamp + "\n").getBytes(), body, "\n".getBytes());
        String signature = new String(Base64.encode(CryptoUtil.signBytes(concat, "YOUR_SIGN_KEY")));
        Logger.log("签名文件：" + signature);
        return signature;
    }

    /**
     * Copies the three arrays end to end in argument order. Lengths of 5, 3 and 1 give a 9-byte
     * result.
     */
    private static byte[] concat(byte[] bArr, byte[] bArr2, byte[] bArr3) {
        byte[] bArr4 = new byte[((bArr.length + bArr2.length) + bArr3.length)];
        System.arraycopy(bArr, 0, bArr4, 0, bArr.length);
        System.arraycopy(bArr2, 0, bArr4, bArr.length, bArr2.length);
        System.arraycopy(bArr3, 0, bArr4, bArr.length + bArr2.length, bArr3.length);
        return bArr4;
    }
}
