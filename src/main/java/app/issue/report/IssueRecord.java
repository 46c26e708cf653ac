/*
 * Plain data holder for one playback or network issue, read in two places.
 * IssueReporter.recordIssue copies type, url, connection, http code, error message, user agent and
 * response headers into a queued JSON entry. sendIssue takes user name, issue type, play type,
 * media id and play url into the report body. No field is checked or defaulted here, so null
 * values are passed on as they are.
 */
package app.issue.report;

import app.common.bean.BaseBean;

public class IssueRecord extends BaseBean {
    /**
     * A primitive int, so a record whose media id was never set reports 0 as play_media_id.
     */
    private int mediaId;
    private String userName;
    private String playUrl;
    private String type;
    private String errorMsg;
    /**
     * Unlike most fields, connection has a getter but no setter in this class; userAgent is the
     * same.
     */
    private String connection;
    private String issueType;
    private String playType;
    private String url;
    private String userAgent;
    private String responseHeaders;
    /**
     * Kept as text and passed unchanged into the http_code property of the queued entry.
     */
    private String httpCode;

    public String getConnection() {
        return connection;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setResponseHeaders(String responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public String getPlayType() {
        return playType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getResponseHeaders() {
        return responseHeaders;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getUserName() {
        return userName;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
