/*
 * Signs paged list requests. The URL, nonce, stored comm_token and feature, page, pageSize and bid
 * are joined in that order with no separators. CryptoUtil.sign then signs the joined text with the
 * stored comm_str bytes.
 */
package app.net.api.params;

import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

/**
 * build common signature
 **/
public class SignatureBuilder {
    /**
     * Example: url "u", nonce "n", token "t", feature "f", page 1, pageSize 20 and bid 3 give
     * "untf1203". The text is trimmed before signing, so leading or trailing whitespace in url or
     * bid text does not count.
     */
    public String buildSignature(String url, String nonce, int page,
                                 int pageSize, int bid) {
        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String commStr = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        stringBuffer.append(nonce);
        stringBuffer.append(commToken);
        stringBuffer.append(feature);
        stringBuffer.append(page);
        stringBuffer.append(pageSize);
        stringBuffer.append(bid);
        String signature = CryptoUtil.sign(commStr.getBytes(), stringBuffer.toString().trim());
        Logger.log("fvcs=" + signature);
        stringBuffer.setLength(0);
        return signature;
    }

}
