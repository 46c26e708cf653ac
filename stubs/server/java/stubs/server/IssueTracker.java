// Stand-in for the app's backend (which cannot be had): the playback-problem tracker that app.issue.report
// talks to (/api/app/token, /api/app/config, /api/issue/create), with its IAPI-V1 signatures and the
// per-device random key (RSA-wrapped at token time, then AES for the config answer and the reports).
package stubs.server;

import static stubs.server.SignIn.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import stubs.server.MockServer.Req;
import stubs.server.MockServer.Res;

final class IssueTracker {
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    final List<String> received = new CopyOnWriteArrayList<>();
    private final Map<String, String> keys = new ConcurrentHashMap<>(); // x-token -> the device's random key
    private final MockServer s;

    IssueTracker(MockServer s) {
        this.s = s;
    }

    void routes() {
        s.on("/api/app/token", this::token);
        s.on("/api/app/config", this::config);
        s.on("/api/issue/create", this::create);
    }

    private static Map<String, String> auth(Req r) {
        Map<String, String> m = new HashMap<>();
        String h = r.headers.getFirst("Authorization");
        if (h != null && h.startsWith("IAPI-V1 ")) for (Matcher x = FIELD.matcher(h); x.find(); ) m.put(x.group(1), x.group(2));
        return m;
    }

    /** SignUtil: Base64(HMAC-SHA256(sign key, METHOD\npath\nid\n[cert\n]timestamp\n body \n)). */
    private boolean signed(String method, String path, String id, String cert, Map<String, String> a, byte[] body) {
        String head = method + "\n" + path + "\n" + id + "\n" + (cert == null ? "" : cert + "\n") + a.get("timestamp") + "\n";
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        text.writeBytes(head.getBytes(StandardCharsets.UTF_8));
        text.writeBytes(body);
        text.writeBytes("\n".getBytes(StandardCharsets.UTF_8));
        String want = Base64.getEncoder().encodeToString(Wire.hmac(str(s.config, "signKey"), text.toByteArray()));
        return a.get("timestamp") != null && want.equals(a.get("signature"));
    }

    private static Res denied(String why) {
        return Res.text(401, "text/plain", why);
    }

    /** The body is the random key RSA-encrypted with the server's public key; the answer's x-token header names it. */
    private Res token(Req r) {
        Map<String, String> a = auth(r);
        String appid = a.get("appid");
        if (appid == null || !s.config.getAsJsonArray("appids").contains(new JsonPrimitive(appid))) return denied("unknown appid");
        if (!signed("POST", "/api/app/token", appid, a.get("certFinger"), a, r.body)) return denied("bad signature");
        byte[] key = s.wire.privateDecrypt(r.body);
        if (key == null || key.length == 0) return denied("bad key");
        String token = Wire.random(32);
        keys.put(token, new String(key, StandardCharsets.UTF_8));
        Res res = Res.text(200, "text/plain", "");
        res.headers.put("x-token", token);
        return res;
    }

    /** The issue types ({"issue_list": {id: label}}), AES-encrypted with the device's random key. */
    private Res config(Req r) throws Exception {
        Map<String, String> a = auth(r);
        String key = a.get("token") == null ? null : keys.get(a.get("token"));
        if (key == null || !signed("GET", "/api/app/config", a.get("token"), null, a, new byte[0])) return denied("bad token or signature");
        JsonObject o = SignIn.obj("issue_list", s.config.get("issueTypes"));
        return new Res(200, "application/encrypt-stream", Wire.aes(Cipher.ENCRYPT_MODE, o.toString().getBytes(StandardCharsets.UTF_8), Wire.bytes(key)));
    }

    /** A report: AES (random key) over the zlib-deflated JSON; kept in {@link #received}. */
    private Res create(Req r) throws Exception {
        Map<String, String> a = auth(r);
        String key = a.get("token") == null ? null : keys.get(a.get("token"));
        if (key == null || !signed("POST", "/api/issue/create", a.get("token"), null, a, r.body)) return denied("bad token or signature");
        String json = new String(Wire.inflate(Wire.aes(Cipher.DECRYPT_MODE, r.body, Wire.bytes(key))), StandardCharsets.UTF_8);
        received.add(json);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        return Res.json(o);
    }
}
