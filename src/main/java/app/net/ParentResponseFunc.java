/*
 * Maps a Retrofit Response<Parent> to T inside an RxJava chain. It reads the Parent code to decide
 * how to build a JSON object, which Gson then converts to the reflected type. Code 4030 parses
 * dataCode as plain JSON, 2000 decrypts dataCode first, and any other code is wrapped together
 * with msg. call() rejects non-2xx statuses and routes to parseResponse, or to parseEncrypted with
 * a key string from RsaKeys. Each parse reports the Parent code and HTTP status through
 * TVApplication's stat events, and any parse failure is reported and rethrown as a
 * RuntimeException.
 */
package app.net;

import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.request.RsaKeys;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.$Gson$Types;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.common.util.CipherUtil;
import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import rx.functions.Func1;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.bouncycastle.util.encoders.Base64;

import retrofit2.Response;

/**
 * 将Retrofit返回的Parent解析为T
 */
public class ParentResponseFunc<T> implements Func1<Response<Parent>, T> {

    /**
     * When true, call() parses with parseEncrypted; encryptionKey is only read in that case.
     */
    private boolean encrypted = false;//是否启动加密传输
    /**
     * Set only by the two-argument constructor; it stays null otherwise.
     */
    private String encryptionKey = null;//密钥
    /**
     * Target of every Gson conversion, resolved once in each constructor from the subclass's type
     * argument.
     */
    private Type type;

    public ParentResponseFunc() {
        this.type = resolveType(getClass());
    }

    /**
     * Reads T from the direct generic superclass, so the object must be a subclass with a concrete
     * argument. new ParentResponseFunc<Foo>(){} resolves Foo, while new ParentResponseFunc<Foo>()
     * sees the plain Object superclass and throws.
     */
    private static Type resolveType(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * 解析非加密response
     */
    public ParentResult<T> parseResponse(Response<Parent> response) {
        // Returns null only for a null response; a non-null body is required because parent is
        // dereferenced right away.
        if (response == null) return null;
        Parent parent = response.body();
        try {
            // This unlabelled event is sent before decoding, so it is recorded even when decoding
            // later fails.
            TVApplication.getInstance().onStatEvent("" + parent.getCode(), "" + response.code());
            if (parent.getCode() == 4030) {
                JsonElement element = new Gson().fromJson(parent.getDataCode(), JsonObject.class);
                final T t1 = new Gson().fromJson(element, type);
                final ParentResult<T> result = new ParentResult<>(t1);
                TVApplication.getInstance().onStatEventWithLabel("" + parent.getCode(), "" + response.code(), element.toString());
                return result;
            } else if (parent.getCode() == 2000) {
                //code=2000时解析data
                String cry = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
                String decodeParam = CryptoUtil.decrypt(parent.getDataCode(), cry);
                JsonObject obj = new Gson().fromJson(decodeParam, JsonObject.class);
                // Adds the Parent code to the decrypted object as the string "2000", so the
                // converted T carries it too.
                obj.addProperty("code", "" + parent.getCode());
                Logger.debug(obj.toString());
                final T t1 = new Gson().fromJson(obj, type);
                final ParentResult<T> result = new ParentResult<>(t1);
                // The labelled event is sent only when the decrypted object has a data member.
                if (obj.get("data") != null) {
                    TVApplication.getInstance().onStatEventWithLabel("" + parent.getCode(), "" + response.code(), obj.toString());
                }
                return result;
            } else {
                JsonObject obj = new JsonObject();
                // Here code goes in as a JSON number and dataCode and msg as raw strings, so a
                // null becomes JSON null; parseEncrypted instead stringifies all three.
                obj.addProperty("code", parent.getCode());
                obj.addProperty("dataCode", parent.getDataCode());
                obj.addProperty("msg", parent.getMsg());
                Logger.debug(obj);
                final T t1 = new Gson().fromJson(obj, type);
                final ParentResult<T> result = new ParentResult<>(t1);
                TVApplication.getInstance().onStatEventWithLabel("" + parent.getCode(), "" + response.code(), obj.toString());
                return result;
            }
        } catch (Exception e) {
            // The failure is reported with the exception message as its label, then wrapped so it
            // can leave Func1.call unchecked.
            TVApplication.getInstance().onStatEventWithLabel("" + parent.getCode(), "" + response.code(), e.getMessage());
            throw new RuntimeException(e);
        }
    }


    public ParentResponseFunc(boolean encrypted) {
        this.encrypted = encrypted;
        this.type = resolveType(getClass());
    }

    public ParentResponseFunc(boolean encrypted, String encryptionKey) {
        this.encrypted = encrypted;
        this.encryptionKey = encryptionKey;
        this.type = resolveType(getClass());
    }

    public static class ParentResult<T> {
        private T value;

        public ParentResult(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    /**
     * A non-2xx status throws a RuntimeException whose message is the status code, before the body
     * is read. A non-null encryptionKey selects getPublicKeyWithKey; otherwise getPublicKey is used.
     */
    @Override
    public T call(Response<Parent> parentResponse) {
        // The keyed test must come first, because the plain encrypted test below would also match
        // when a key is set.
        if (encrypted && encryptionKey != null) {//开启参数传输加密且密钥不为空
            Logger.debug("parentResponse:" + parentResponse.code());
            if (!parentResponse.isSuccessful()) throw new RuntimeException(String.valueOf(parentResponse.code()));
            ParentResult<T> r = parseEncrypted(parentResponse,
                    RsaKeys.getPublicKeyWithKey(encrypted, encryptionKey));
            return r.getValue();
        } else if (encrypted) {
            Logger.debug("parentResponse:" + parentResponse.code());
            if (!parentResponse.isSuccessful()) throw new RuntimeException(String.valueOf(parentResponse.code()));
            ParentResult<T> r = parseEncrypted(parentResponse,
                    RsaKeys.getPublicKey(encrypted));
            return r.getValue();
        } else {
            Logger.debug("parentResponse:" + parentResponse.code());
            if (!parentResponse.isSuccessful()) throw new RuntimeException(String.valueOf(parentResponse.code()));
            ParentResult<T> r = parseResponse(parentResponse);
            return r.getValue();
        }
    }

    /**
     * 解析加密的response
     */
    public ParentResult<T> parseEncrypted(Response<Parent> response, String pkey) {
        // Follows parseResponse except in the 2000 branch and in its labels; pkey is used only for
        // 2000 responses.
        if (response == null) return null;
        Parent parent = response.body();
        try {
            TVApplication.getInstance().onStatEvent("" + parent.getCode(), "" + response.code());
            if (parent.getCode() == 4030) {
                JsonElement element = new Gson().fromJson(parent.getDataCode(), JsonObject.class);
                Logger.debug(element.toString());
                final T t1 = new Gson().fromJson(element, type);
                final ParentResult<T> result = new ParentResult<>(t1);
                // The label here joins code and dataCode with a comma, e.g. "4030,<dataCode>",
                // where parseResponse sends the code alone.
                TVApplication.getInstance()
                        .onStatEventWithLabel(parent.getCode() + "," + parent.getDataCode(), "" + response.code(), element.toString());
                return result;
            } else if (parent.getCode() == 2000) {
                //code=2000时解密data
                byte[] jsonBytes = new byte[]{};
                try {
                    // dataCode is Base64 text; its bytes are decoded and then decrypted with the
                    // key parsed from pkey.
                    jsonBytes = CipherUtil.decrypt(Base64.decode(parent.getDataCode().getBytes()),
                            CipherUtil.parseKey(pkey));//base64解码后解密
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                    e.printStackTrace();
                    // The wrapped failure is caught again by the outer catch, which reports it and
                    // wraps it a second time.
                    throw new RuntimeException(e);
                }
                // The plaintext bytes become text in the platform default charset.
                JsonObject obj = new Gson().fromJson(new String(jsonBytes), JsonObject.class);
                obj.addProperty("code", "" + parent.getCode());
                Logger.debug(obj.toString());
                final T t1 = new Gson().fromJson(obj, type);
                final ParentResult<T> result = new ParentResult<>(t1);
                if (obj.get("data") != null) {
                    TVApplication.getInstance()
                            .onStatEventWithLabel("" + parent.getCode(), "" + response.code(), obj.toString());
                }
                return result;
            } else {
                JsonObject obj = new JsonObject();
                // Each field is concatenated with "", so a null msg becomes the text "null" rather
                // than JSON null.
                obj.addProperty("code", "" + parent.getCode());
                obj.addProperty("dataCode", "" + parent.getDataCode());
                obj.addProperty("msg", "" + parent.getMsg());
                Logger.debug(obj.toString());
                final T t1 = new Gson().fromJson(obj, type);
                final ParentResult<T> result = new ParentResult<>(t1);
                TVApplication.getInstance()
                        .onStatEventWithLabel("" + parent.getCode(), "" + response.code(), obj.toString());
                return result;
            }
        } catch (Exception e) {
            TVApplication.getInstance()
                    .onStatEventWithLabel("" + parent.getCode(), "" + response.code(), e.getMessage());
            throw new RuntimeException(e);
        }
    }
}
