/*
 * Turns a Base64 X.509 key string into an RSA public key, and runs RSA over data of any length by
 * cutting it into blocks that fit the key size. encrypt and decrypt both go through run and differ
 * only in how many bytes each block loses to padding.
 */
package app.common.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA（RSA/ECB/PKCS1Padding）：用配置里的服务器公钥加密密钥协商的数据，解密服务器用私钥加密的响应。
 * 数据按密钥长度分段处理，所以可以超过一段的长度。
 */
public class CipherUtil {

    /**
     * Base64 的 X.509 公钥（配置里的 publicKey）
     */
    public static PublicKey parseKey(String key) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    public static byte[] encrypt(byte[] data, Key key) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, data, key, 11);
    }

    public static byte[] decrypt(byte[] data, Key key) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, data, key, 0);
    }

    /**
     * 每段明文最多为模长减 11 字节（PKCS#1 填充），每段密文为模长
     */
    private static byte[] run(int mode, byte[] data, Key key, int padding) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        // Block size is the modulus length in bytes minus padding. A 2048-bit key gives 256, so
        // encryption reads 245-byte pieces and decryption reads 256-byte ones; 300 plaintext bytes
        // split into 245 and 55 and yield 512 bytes of ciphertext.
        int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8 - padding;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            byte[] part = cipher.doFinal(data, i, Math.min(block, data.length - i));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
