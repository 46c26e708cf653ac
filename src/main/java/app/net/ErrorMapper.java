/*
 * Converts any Throwable from a network call into an ApiException that carries a numeric code and
 * a user-facing message. toApiException checks the throwable's type in a fixed order. HTTP errors
 * keep their status code, and ServerException keeps its own code and message. JSON parse failures,
 * refused connections and TLS handshake failures get fixed codes. Anything else gets a code read
 * from the digits of its message by parseErrorCode.
 */
package app.net;

import com.google.gson.JsonParseException;

import app.common.util.log.Logger;

import java.net.ConnectException;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ErrorMapper {
    /**
     * The first matching branch wins, and every branch sets both the code and the message on the
     * new exception.
     */
    public static ApiException toApiException(Throwable t) {
        ApiException apiException;
        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            apiException = new ApiException(httpException, httpException.code());
            switch (httpException.code()) {
            }
            apiException.message = "连接超时 请检查网络";
        } else if (t instanceof ServerException) {
            ServerException serverException = (ServerException) t;
            apiException = new ApiException(serverException, serverException.code);
            apiException.message = serverException.message;
        } else if (t instanceof JsonParseException || t instanceof JSONException) {
            // Codes 101, 102 and 105 mark parse, connection and certificate failures; 100 is the
            // fallback that parseErrorCode returns.
            apiException = new ApiException(t, 101);
            apiException.message = "连接超时 请检查网络";
        } else if (t instanceof ConnectException) {
            apiException = new ApiException(t, 102);
            apiException.message = "连接超时 请检查网络";
        } else if (t instanceof SSLHandshakeException) {
            apiException = new ApiException(t, 105);
            apiException.message = "证书验证失败";
        } else {
            // The code comes from the message text, so a plain exception whose message has no
            // digits ends up with code 100.
            apiException = new ApiException(t, parseErrorCode(t.getMessage()));
            apiException.message = "连接超时 请检查网络";
        }
        return apiException;
    }

    /**
     * Extracts the digits of a message as an error code, 100 when there are none.
     */
    private static int parseErrorCode(String s) {
        Logger.error("ovNumber.throwable =" + s);
        if (s == null) {
            return 100;
        }
        // Strips every non-digit and joins what is left, so "timeout 30s after 2 tries" gives
        // "302" and code 302; more than ten digits overflow int and fall back to 100.
        String ovNumber = Pattern.compile("[^0-9]").matcher(s).replaceAll("").trim();
        if (ovNumber.equals("")) {
            return 100;
        } else {
            try {
                return Integer.valueOf(ovNumber);
            } catch (NumberFormatException ex) {
                // too many digits for an int
                return 100;
            }
        }
    }

    /**
     * Keeps the original throwable as its cause, next to the mapped code and message that callers
     * read directly.
     */
    public static class ApiException extends Exception {
        public int code;
        public String message;

        public ApiException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    class ServerException extends RuntimeException {
        int code;
        String message;
    }
}
