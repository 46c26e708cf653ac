/*
 * Produces the random strings, hashes, HMAC signatures and AES ciphertexts that requests and
 * stored data rely on. Hash and MAC results pass through hex. The String encrypt and decrypt wrap
 * the byte versions with UTF-8, Base64 and keyOf and turn every failure into null, while the byte
 * versions throw. Each call builds its own Cipher, Mac or MessageDigest, so the SecureRandom is
 * the only shared state.
 */
package app.common.util;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名与数据加解密。
 * <ul>
 * <li>随机串：randomString，nonce 用 8 位，comm_str 用 24 位，x-random_key 用 16 位。</li>
 * <li>摘要：digest / fileHash 为 MD5 小写十六进制；sign(url, nonce, timestamp) 为三者拼接后的 MD5。</li>
 * <li>HMAC-SHA256：signBytes / encryptBytes（公钥签名、问题上报签名）和 sign(key, text)（播放串签名）。</li>
 * <li>加解密：AES/CBC/PKCS5Padding，密钥为 key 的字节，不足或超出时补零或截取到 16、24 或 32 字节，
 * IV 为密钥前 16 字节；字符串版本输入输出为 UTF-8 明文和 Base64 密文（comm_str 加密的请求 data、
 * 响应 dataCode，以及本地保存的用户、频道数据）。</li>
 * </ul>
 */
public class CryptoUtil {
    /**
     * 62 symbols; randomString picks each character independently and uniformly from them, so an
     * 8-character nonce has 62^8 possible values.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 请求签名：url + nonce + timestamp 的 MD5
     */
    public static String sign(String url, String nonce, String timestamp) {
        // Plain concatenation without separators, so a null part contributes the text "null", and
        // different splits of the same text ("ab"+"c" and "a"+"bc") sign the same.
        return digest(url + nonce + timestamp);
    }

    /**
     * text 的 HMAC-SHA256（十六进制），key 为密钥字节
     */
    public static String sign(byte[] key, String text) {
        return hex(hmac(key, text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * data 的 HMAC-SHA256，key 的 UTF-8 字节为密钥
     */
    public static byte[] signBytes(byte[] data, String key) {
        return hmac(key.getBytes(StandardCharsets.UTF_8), data);
    }

    /**
     * signBytes 的十六进制
     */
    public static String encryptBytes(byte[] data, String key) {
        return hex(signBytes(data, key));
    }

    /**
     * MD5，32 位小写十六进制
     */
    public static String digest(String text) {
        MessageDigest md = md5();
        // String.valueOf turns a null text into "null", which is then hashed instead of throwing.
        return hex(md.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 文件内容的 MD5；读不到文件时为空串
     */
    public static String fileHash(String path) {
        MessageDigest md = md5();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks, so large files are hashed without being loaded whole.
        try (InputStream in = new FileInputStream(path)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure, a missing file or a read error alike, yields an empty string instead of
            // an exception, so callers must treat "" as no hash.
            return "";
        }
        return hex(md.digest());
    }

    /**
     * UTF-8 明文加密为 Base64 密文；失败时为 null
     */
    public static String encrypt(String data, String key) {
        try {
            // NO_WRAP keeps the Base64 on one line; a null data throws inside the try and so also
            // returns null.
            return Base64.encodeToString(encrypt(data.getBytes(StandardCharsets.UTF_8), keyOf(key)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * encrypt 的逆运算；密文无效或密钥不对时为 null
     */
    public static String decrypt(String data, String key) {
        try {
            // Base64.DEFAULT also accepts wrapped input; bad Base64 or a padding failure after
            // decryption is caught and returns null.
            return new String(decrypt(Base64.decode(data, Base64.DEFAULT), keyOf(key)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return aes(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return aes(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher aes(int mode, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        // Key length picks AES-128, -192 or -256: a 20-byte key is zero-padded to 24 bytes, and a
        // 40-byte key is cut to 32.
        byte[] k = Arrays.copyOf(key, key.length <= 16 ? 16 : key.length <= 24 ? 24 : 32);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the first 16 bytes of the adjusted key, so the same key and plaintext always
        // give the same ciphertext.
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(k, 16)));
        return cipher;
    }

    private static byte[] keyOf(String key) {
        // A null key is treated like an empty string instead of throwing.
        return (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // HMAC 把密钥补零到块长，所以空密钥与一个零字节的密钥结果相同（SecretKeySpec 不接受空密钥）
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            // Algorithm and key errors become unchecked, so sign, signBytes and encryptBytes
            // declare no checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff makes negative bytes print as two hex digits, so -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
