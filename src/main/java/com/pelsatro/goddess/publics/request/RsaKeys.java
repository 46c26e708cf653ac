/*
 * Supplies the public key in the forms the requests need. Both getPublicKey variants return the
 * key text unchanged when withOutC is true. Otherwise they wrap it between fixed BEGIN and END
 * markers and encrypt the bytes with the configured HMAC key, or with a built-in default when that
 * key is empty. getKeyBytes wraps the configured key the same way and signs it with the guid
 * joined to that HMAC key.
 */
package com.pelsatro.goddess.publics.request;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.entity.ConfigFile;
import app.common.util.CryptoUtil;
import com.pelsatro.goddess.publics.utils.CharSequenceUtils;

public class RsaKeys {

    public static String getPublicKey(boolean withOutC) {
        ConfigFile configFile = AppConfig.getConfig();
        String publickey = configFile.getPublicKey();
        String hmackey = configFile.getHmacKey();

        // fall back to the built-in key when none is configured
        if (CharSequenceUtils.isEmpty(hmackey)){
            hmackey = "YOUR_DEFAULT_HMAC_KEY";
        }
        StringBuffer stringBuffer = new StringBuffer();
        // The markers contain no spaces or line breaks, and trim removes only outer whitespace, so
        // key "abc" becomes "-----BEGINPUBLICKEY-----abc-----ENDPUBLICKEY-----".
        stringBuffer.append("-----BEGINPUBLICKEY-----").append(publickey).append("-----ENDPUBLICKEY-----");
        if (withOutC) return publickey;
        return CryptoUtil.encryptBytes(stringBuffer.toString().trim().getBytes(), hmackey);
    }

    public static String getPublicKeyWithKey(boolean withOutC,String publickey) {
        ConfigFile configFile = AppConfig.getConfig();
        String hmackey = configFile.getHmacKey();
        if (CharSequenceUtils.isEmpty(hmackey)){
            hmackey = "YOUR_DEFAULT_HMAC_KEY";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("-----BEGINPUBLICKEY-----").append(publickey).append("-----ENDPUBLICKEY-----");
        if (withOutC) return publickey;
        return CryptoUtil.encryptBytes(stringBuffer.toString().trim().getBytes(), hmackey);
    }

    public static byte[] getKeyBytes() {
        ConfigFile configFile = AppConfig.getConfig();
        String hmackey = configFile.getHmacKey();
        if (CharSequenceUtils.isEmpty(hmackey)){
            hmackey = "YOUR_DEFAULT_HMAC_KEY";
        }
        String str = AppConfig.getConfig().getPublicKey();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("-----BEGINPUBLICKEY-----").append(str).append("-----ENDPUBLICKEY-----");
        // The signing key is the guid followed by the HMAC key with no separator, e.g. guid "g1"
        // and key "k" give "g1k".
        return CryptoUtil.signBytes(stringBuffer.toString().trim().getBytes(), configFile.getGuid()+hmackey);
    }
}
