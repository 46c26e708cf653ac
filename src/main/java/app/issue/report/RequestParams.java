/*
 * Adds the request address and token to the inherited key and timestamp, so one object carries
 * everything a report request needs.
 */
package app.issue.report;

/**
 * 问题上报请求参数：地址与 x-Token，外加签名用的 key 和时间戳
 */
public class RequestParams extends AuthParams {
    private String url;
    private String token;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
