/*
 * Builds and runs one blocking OkHttp call and turns the reply into type T, which a subclass fixes
 * through the TypeToken superclass. A caller sets the method, URL and decoding mode with get or
 * post, adds headers with setHeaders, then calls execute3 to send the body field or executeBytes
 * to send a byte array. Both paths decrement the same retryCount when a network error or null
 * pointer sends them to retry or retryBytes. A 404 or used-up retries give an ApiResponse whose
 * data is null.
 */
package app.issue.report;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.model.gson.DateAdapter;
import app.model.gson.ModelTypeAdapterFactory;
import app.net.HttpClientFactory;
import app.parse.back.XmlParser;
import app.common.util.log.Logger;
import app.common.util.CryptoUtil;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * http 请求实现
 **/
public abstract class ApiRequest<T> extends TypeToken<T> {

    /**
     * Payload for execute3: when non-null it is cast to an OkHttp RequestBody, and it also makes a
     * successful reply decode as JSON.
     */
    private Object body;
    private Headers headers;
    private String httpMethod;
    private String url;
    /**
     * Decoding mode: execute3 handles "byte" and "String" and hands any other value to the XML
     * parser, while executeBytes reads only "byte" and "create".
     */
    private String responseType;
    /**
     * Attempt budget shared by both execute paths and never reset. From 2, a first failure drops
     * it to 1 and sends again, and a second failure drops it to 0 and gives up, so one instance
     * makes at most two attempts in all.
     */
    private int retryCount = 2;
    private OkHttpClient client = null;
    /**
     * Configured with the model adapter factory and the date adapter; it is used only for the
     * final mapping to T.
     */
    private Gson gson;

    static {
        MediaType.parse("text/html; charset=utf-8");
    }

    /**
     * Each instance builds its own client through HttpClientFactory, so instances share no
     * connection settings unless the factory does.
     */
    public ApiRequest() {
        client = HttpClientFactory.createHttpClient();
        gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ModelTypeAdapterFactory())
                .registerTypeAdapter(Date.class, new DateAdapter())
                .create();
    }

    /**
     * Only records the call; nothing is sent until execute3 or executeBytes. Returns this so calls
     * can be chained.
     */
    public ApiRequest<T> get(String url, String responseType) {
        httpMethod = "GET";
        this.url = url;
        this.responseType = responseType;
        return this;
    }

    /**
     * Same as get but with POST. The body comes from the field (execute3) or the argument
     * (executeBytes), not from here.
     */
    public ApiRequest<T> post(String url, String responseType) {
        httpMethod = "POST";
        this.url = url;
        this.responseType = responseType;
        return this;
    }


    /**
     * Decrements before it checks, so with the default count of 2 execute3 runs once more. A
     * failure in that nested run comes back here and ends with null data.
     */
    private ApiResponse<T> retry() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParserConfigurationException, SAXException {
        this.retryCount--;
        if (this.retryCount <= 0) {
            return new ApiResponse<T>(null);
        } else {
            return execute3();
        }
    }

    /**
     * Like retry but sends the same byte array again through executeBytes.
     */
    private ApiResponse<T> retryBytes(byte[] body) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParserConfigurationException, SAXException {
        this.retryCount--;
        if (this.retryCount <= 0) {
            return new ApiResponse<T>(null);
        } else {
            return executeBytes(body);
        }
    }

    /**
     * Holder for the decoded value. Its constructor is private, so only ApiRequest creates one.
     * getData is null after a 404 or used-up retries.
     */
    public static class ApiResponse<T> {
        private T data;

        public T getData() {
            return data;
        }

        private ApiResponse(T data) {
            this.data = data;
        }
    }


    /**
     * Replaces the whole header set. Request.Builder.headers also drops any headers set earlier on
     * the builder.
     */
    public ApiRequest<T> setHeaders(Headers headers) {
        this.headers = headers;
        return this;
    }

    /**
     * 请求
     */
    public ApiResponse<T> execute3() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParserConfigurationException, SAXException {
        // Stays null unless a branch below assigns it, so a failing status other than 404 makes
        // this method return null itself, not an ApiResponse.
        ApiResponse<T> apiResponse = null;
        try {
            RequestBody request_body = null;
            // The body is only logged and cast here, never converted, so it must already be a
            // RequestBody.
            if (body != null) {
                Logger.log("params：" + body.toString());
                request_body = (RequestBody) body;
            }
            Logger.log(url);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.headers(headers);
            builder.method(httpMethod, request_body);
            Request request = builder.build();
            // Synchronous call: it blocks this thread until a reply arrives or the client times
            // out.
            Response resp = this.client.newCall(request).execute();
            Logger.log(resp.code());
            // 404 is checked before isSuccessful and the unread body is closed before the early
            // return.
            if (resp.code() == 404) {
                Logger.log("404地址不存在！");
                resp.close();
                return new ApiResponse<T>(null);

            } else if (resp.isSuccessful()) {
                // The response type picks the decoding. "byte" decrypts the body with the stored
                // x-random_key. "String" returns the body text. A set body means JSON mapped to T,
                // and anything else is parsed as XML, with responseType passed to the parser.
                if ("byte".equals(responseType)) {
                    // Decrypts the raw reply with the stored x-random_key bytes. The string is
                    // cast unchecked to T, so this mode and "String" only suit a String type
                    // argument.
                    String str = new String(CryptoUtil.decrypt(resp.body().bytes(), helperSharedPreferences.getString("x-random_key", TVApplication.getInstance()).getBytes()));
                    Logger.log("str" + str);
                    apiResponse = new ApiResponse<T>((T) str);
                } else if ("String".equals(responseType)) {
                    String str = resp.body().string();
                    Logger.log("str" + str);
                    apiResponse = new ApiResponse<T>((T) str);
                } else if (body != null) {
                    String str = resp.body().string();
                    if (str == null) {
                        return new ApiResponse<T>(null);
                    }
                    // Two steps: a plain Gson turns the text into a JsonObject, then the
                    // configured gson maps it to getType(), the T captured by the caller's
                    // anonymous subclass.
                    JsonObject jsonObject = new Gson().fromJson(str, JsonObject.class);
                    Logger.log(jsonObject.toString());
                    T result = gson.fromJson(jsonObject, getType());
                    apiResponse = new ApiResponse<T>(result);
                } else {
                    InputStream is = resp.body().byteStream();
                    // An anonymous subclass, so the parser can capture T from its generic
                    // superclass the same way this class does.
                    XmlParser<T> parser = new XmlParser<T>() {
                    };
                    parser.setInput(is, responseType);
                    T result = parser.parseByType().getValue();
                    apiResponse = new ApiResponse<T>(result);
                }
            } else {
                // Other status codes close the unread body and leave the result null.
                resp.close();
            }
        } catch (NullPointerException np) {
            // Null pointers anywhere in the try are retried like the three network errors below,
            // for example a missing stored value reaching getBytes.
            Logger.log("nullPointer:" + np);
            apiResponse = retry();
        } catch (UnknownHostException uh) {
            Logger.log("unknownHost:" + uh);
            apiResponse = retry();

        } catch (ConnectException cc) {
            Logger.log("connect:" + cc);
            apiResponse = retry();

        } catch (SocketTimeoutException st) {
            Logger.log("timeout:" + st);
            apiResponse = retry();

        } catch (Exception ec) {
            // All other exceptions, such as decryption or XML parser errors or a failed cast of
            // the body, are logged and rethrown to the caller.
            Logger.log(ec);
            throw ec;

        }
        return apiResponse;
    }

    /**
     * Sends the bytes with media type "application/encrypt-stream". Only the status code, a header
     * and the body object's toString are used from the reply, never its content.
     */
    public ApiResponse<T> executeBytes(byte[] body) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParserConfigurationException, SAXException {
        ApiResponse<T> apiResponse = null;
        try {
            RequestBody request_body = null;
            if (body != null) {
                Logger.log("params：");
                request_body = RequestBody.create(MediaType.parse("application/encrypt-stream"), body);
            }
            Logger.log(url);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.headers(headers);
            builder.method(httpMethod, request_body);
            Request request = builder.build();
            Response resp = this.client.newCall(request).execute();
            Logger.log(resp.code());
            // Closing right away works because the branches below read only the status, the
            // x-token header and body().toString(), not the body stream.
            resp.close();
            if (resp.code() == 404) {
                Logger.log("404地址不存在！");
                return new ApiResponse<T>(null);

            } else if (resp.isSuccessful()) {
                if ("byte".equals(responseType)) {
                    // In "byte" mode the result is the x-token response header, which is null when
                    // the server omits it.
                    String token = resp.header("x-token");
                    apiResponse = new ApiResponse<T>((T) token);
                } else if ("create".equals(responseType)) {
                    Logger.log("str" + resp.body().toString());
                    // "create" only confirms success with the fixed value "yes". Any other mode
                    // leaves the result null even on success.
                    apiResponse = new ApiResponse<T>((T) "yes");
                }
            }
        } catch (NullPointerException np) {
            Logger.log("nullPointer:" + np);
            // The retry sends the same array again, so a caller's signature over those bytes still
            // matches.
            apiResponse = retryBytes(body);
        } catch (UnknownHostException uh) {
            Logger.log("unknownHost:" + uh);
            apiResponse = retryBytes(body);

        } catch (ConnectException cc) {
            Logger.log("connect:" + cc);
            apiResponse = retryBytes(body);

        } catch (SocketTimeoutException st) {
            Logger.log("timeout:" + st);
            apiResponse = retryBytes(body);

        } catch (Exception ec) {
            Logger.log(ec);
            throw ec;

        }
        return apiResponse;
    }


}
