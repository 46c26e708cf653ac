/*
 * Performs one blocking OkHttp call set up by get() and wraps the decoded body in a Result. The
 * body comes back as raw text when type is "String", as JSON mapped by the configured Gson when a
 * request body is present, and otherwise as XML read by XmlParser. T comes from TypeToken, so
 * callers create an anonymous subclass with a concrete type and then call get() followed by
 * execute2(). Network, timeout and null-pointer failures go through retry(), which draws on the
 * same retryCount for the life of the instance.
 */
package app.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import app.model.gson.DateAdapter;
import app.model.gson.ModelTypeAdapterFactory;
import app.parse.back.XmlParser;
import app.common.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 基于OkHttp的请求封装，按type解析返回值
 */
public abstract class HttpRequest<T> extends TypeToken<T> {
    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/html; charset=utf-8");
    private OkHttpClient client;
    private Object body;
    private String method;
    private String type;
    /**
     * Decremented before it is tested, so the starting value 2 allows a single repeat: the first
     * failure drops it to 1 and calls execute2() again, and the second drops it to 0 and ends.
     * Nothing resets it.
     */
    private int retryCount = 2; //重试次数
    private String url;
    private Gson gson;

    public HttpRequest() {
        client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);
        gson = new GsonBuilder().registerTypeAdapterFactory(new ModelTypeAdapterFactory()).registerTypeAdapter(Date.class, new DateAdapter()).create();
    }

    /**
     * A spent budget yields a Result holding null rather than an exception.
     */
    private Result<T> retry() throws IOException, ParserConfigurationException, SAXException {
        retryCount--;
        if (retryCount <= 0) {
            return new Result<>(null);
        } else {
            return execute2();
        }
    }

    public HttpRequest<T> get(String url, String type) {
        this.method = "GET";
        this.url = url;
        this.type = type;
        return this;
    }

    /**
     * Runs synchronously on the calling thread. A 404 gives a Result holding null, any other
     * non-2xx status gives a null Result, and exceptions outside the four retried kinds are logged
     * and rethrown.
     */
    public Result<T> execute2() throws IOException, ParserConfigurationException, SAXException {
        Result result = null;
        RequestBody requestBody;
        try {
            if (body != null) {
                Logger.debug("params：" + body.toString());
                requestBody = (RequestBody) body;
            } else {
                requestBody = null;
            }
            Logger.debug(url);
            Request.Builder builder = new Request.Builder().url(url).method(method, requestBody);
            builder.header("content-type", "application/xml");
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            Logger.debug(response.code());
            // The body is closed so the connection is released; a 404 does not use up a retry.
            if (response.code() == 404) {
                Logger.debug("404地址不存在！");
                response.body().close();
                return new Result<>(null);
            }
            if (response.isSuccessful()) {
                final String t = type;
                if ("String".equals(t)) {
                    //以String格式直接返回
                    String str = response.body().string();
                    Logger.debug("str" + str);
                    result = new Result<>(str);
                } else if (body != null) {
                    //有请求体时，返回值转换为json返回
                    String string = response.body().string();
                    if (string == null) return new Result<>(null);
                    // The text is read into a JsonObject first, so a top-level array or primitive
                    // fails here; it is then converted to T's reflected type with the configured
                    // Gson.
                    JsonObject jsonObject = new Gson().fromJson(string, JsonObject.class);
                    Logger.debug(jsonObject.toString());
                    T t1 = gson.fromJson(jsonObject,getType());
                    return new Result<>(t1);
                } else {
                    //返回值按xml解析
                    InputStream in = response.body().byteStream();
                    XmlParser<T> parser = new XmlParser<T>() {
                    };
                    // finally closes the stream even when parsing throws.
                    try {
                        parser.setInput(in, type);
                        T t1 = parser.parseByType().getValue();
                        result = new Result<>(t1);
                    } finally {
                        in.close();
                    }
                }
            } else {
                response.body().close();
            }
        } catch (NullPointerException e) {
            Logger.debug("nullPointer:" + e);
            return retry();//空指针异常重试
        } catch (UnknownHostException e) {
            Logger.debug("unknownHost:" + e);
            return retry();// 域名解析不到的异常
        } catch (ConnectException e) {
            Logger.debug("connect:" + e);// 连接异常
            return retry();
        } catch (SocketTimeoutException e) {
            Logger.debug("timeout:" + e);// 超时异常
            return retry();
        } catch (Exception e) {
            Logger.debug(e);
            throw e;
        }
        return result;
    }

    public static class Result<T> {
        private T value;

        public T getValue() {
            return value;
        }

        private Result(T value) {
            this.value = value;
        }
    }

}
