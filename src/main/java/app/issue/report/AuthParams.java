/*
 * Holds the key and timestamp used to sign a token request; getAppId and getKey both return the
 * same key field.
 */
package app.issue.report;

/**
 * 获取 token 时签名用的参数：appid（即 key）与时间戳
 */
public class AuthParams {
    private String key;
    private String timestamp;

    public String getAppId() {
        return key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
