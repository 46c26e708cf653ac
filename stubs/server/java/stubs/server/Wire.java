// Stand-in for the app's backend (which cannot be had): the server side of the app's wire crypto, as the
// app's own app.common.util.CryptoUtil / CipherUtil / DeflateUtil do it on the client side.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Signatures (MD5 / HMAC-SHA256), AES/CBC with the shared key, and RSA with the server's own key pair. */
final class Wire {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    static final SecureRandom RND = new SecureRandom();
    private final KeyPair keys;

    Wire() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048, RND);
            keys = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 X.509 public key: the value of the app config's "publicKey". */
    String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    static String random(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(CHARS.charAt(RND.nextInt(CHARS.length())));
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append((char) ('0' + RND.nextInt(10)));
        return sb.toString();
    }

    /** CryptoUtil.digest: MD5, lower-case hex. */
    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CryptoUtil.sign(url, nonce, timestamp). */
    static String sign(String url, String nonce, String timestamp) {
        return md5(url + nonce + timestamp);
    }

    /** CryptoUtil.signBytes: HMAC-SHA256 keyed with the UTF-8 bytes of key. */
    static byte[] hmac(String key, byte[] data) {
        try {
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(k.length == 0 ? new byte[1] : k, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** AES/CBC/PKCS5Padding; key bytes zero-padded or cut to 16/24/32, IV = first 16 key bytes. */
    static byte[] aes(int mode, byte[] data, byte[] key) throws Exception {
        byte[] k = Arrays.copyOf(key, key.length <= 16 ? 16 : key.length <= 24 ? 24 : 32);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(k, 16)));
        return c.doFinal(data);
    }

    /** CryptoUtil.encrypt(String, key): Base64 of the AES cipher text. */
    static String encrypt(String plain, String key) {
        try {
            return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), bytes(key)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CryptoUtil.decrypt(String, key); null when the text or the key is wrong. */
    static String decrypt(String b64, String key) {
        try {
            return new String(aes(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(b64), bytes(key)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] bytes(String s) {
        return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
    }

    /** CipherUtil.decrypt on the client reverses this: RSA with the private key, in blocks of modulus - 11. */
    String privateEncrypt(String json) {
        try {
            return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, json.getBytes(StandardCharsets.UTF_8), keys.getPrivate(), 11));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reverses CipherUtil.encrypt with the configured public key; null when it does not decrypt. */
    byte[] privateDecrypt(byte[] data) {
        try {
            return rsa(Cipher.DECRYPT_MODE, data, keys.getPrivate(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] rsa(int mode, byte[] data, Key key, int padding) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(mode, key);
        int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8 - padding;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) out.writeBytes(c.doFinal(data, i, Math.min(block, data.length - i)));
        return out.toByteArray();
    }

    /** Reverses DeflateUtil.compress (zlib). */
    static byte[] inflate(byte[] data) throws Exception {
        Inflater in = new Inflater();
        in.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!in.finished()) {
            int n = in.inflate(buf);
            if (n == 0 && (in.needsInput() || in.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        in.end();
        return out.toByteArray();
    }
}
