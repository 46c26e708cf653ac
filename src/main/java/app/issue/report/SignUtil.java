package app.issue.report;

import com.pelsatro.goddess.publics.request.RsaKeys;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import org.bouncycastle.util.encoders.Base64;

public class SignUtil {

    /**
     * Base64 of the key bytes, recomputed on every call.
     */
    public static String certFingerprint() {
        String path = Base64.toBase64String(RsaKeys.getKeyBytes());
        Logger.log("签名指纹证书" + path);
        return path;
    }

    /**
     * The signed text is the method upper-cased, the path lower-cased, the appid, the fingerprint
     * and the timestamp, each followed by "\n", then the key bytes, then "\n". For example,
     * ("post", "/Api/App/Token", "a1", "t9") starts "POST\n/api/app/token\na1\n".
     */
    public static String signWithCert(String str, String str2, String str3, String str4, byte[] bArr) {
        byte[] concat = concat((str.toUpperCase() + "\n" + str2.toLowerCase() + "\n" + str3 + "\n" + certFingerprint() + "\n" + str4 + "\n").getBytes(), bArr, "\n".getBytes());
        String myHex = new String(Base64.encode(CryptoUtil.signBytes(concat, "YOUR_SIGN_KEY")));
        Logger.log("签名文件：" + myHex);
        return myHex;
    }

    /**
     * This is signWithCert without the fingerprint line.
     */
    public static String sign(String str, String str2, String str3, String str4, byte[] bArr) {
        byte[] concat = concat((str.toUpperCase() + "\n" + str2.toLowerCase() + "\n" + str3 + "\n" + str4 + "\n").getBytes(), bArr, "\n".getBytes());
        String myHex = new String(Base64.encode(CryptoUtil.signBytes(concat, "YOUR_SIGN_KEY")));
        Logger.log("签名文件：" + myHex);
        return myHex;
    }

    private static byte[] concat(byte[] bArr, byte[] bArr2, byte[] bArr3) {
        byte[] bArr4 = new byte[((bArr.length + bArr2.length) + bArr3.length)];
        System.arraycopy(bArr, 0, bArr4, 0, bArr.length);
        System.arraycopy(bArr2, 0, bArr4, bArr.length, bArr2.length);
        System.arraycopy(bArr3, 0, bArr4, bArr.length + bArr2.length, bArr3.length);
        return bArr4;
    }
}
