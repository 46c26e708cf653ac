/*
 * Singleton that talks to the issue API and keeps the issue data between calls. fetchToken stores
 * a fresh random encryption key and a token in preferences. fetchIssueList signs a config request
 * with that token and replaces issueList with the server's issue_list object. recordIssue appends
 * per-event JSON to pendingIssues, and sendIssue builds a report around that queue and posts it
 * through IssueCreateRequest. Token and key pass only through preferences, so fetchToken has to
 * succeed first. Each request refreshes the shared timestamp field just before building its
 * parameters.
 */
package app.issue.report;

import android.content.Context;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;
import app.tv.net.VersionUtils;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class IssueReporter {
    private static IssueReporter instance = null;
    private Context context = null;

    /**
     * Synchronized so that concurrent first calls create one instance; the application context is
     * bound on that first call only.
     */
    public static synchronized IssueReporter getInstance() {
        if (null == instance) {
            instance = new IssueReporter();
            instance.context = TVApplication.getInstance();
        }
        return instance;
    }

    private String loadHost() {
        return AppConfig.getConfig().getHostApi();
    }

    private String getTokenUrl() {
        return loadHost() + "/api/app/token";
    }

    private String getConfigUrl() {
        return loadHost() + "/api/app/config";
    }

    private String getIssueCreateUrl() {
        return loadHost() + "/api/issue/create";
    }

    /**
     * Seconds since the epoch as text, shared by all three requests; for example 1700000000123 ms
     * becomes "1700000000".
     */
    private String timestamp = null;

    private void refreshTimestamp() {
        this.timestamp = System.currentTimeMillis() / 1000L + "";
    }

    public String sendIssue(IssueRecord record) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParserConfigurationException, JSONException, SAXException {
        refreshTimestamp();

        RequestParams tokenRequest = new RequestParams();
        // The signer is given the key only when no token is stored, so the guid here matters only
        // before fetchToken has succeeded.
        tokenRequest.setUrl(getIssueCreateUrl());
        tokenRequest.setKey(AppConfig.getConfig().getGuid());
        tokenRequest.setTimestamp(timestamp);
        tokenRequest.setToken(helperSharedPreferences.getString("x-Token", TVApplication.getInstance()));

        // Sending does not clear the queue; pendingIssues empties only through clearPending or the
        // hundredth recordIssue call.
        IssueCreateRequest request = new IssueCreateRequest(buildReportJson(record));
        return request.requestIssueCreate(tokenRequest);
    }

    private JSONObject buildReportJson(IssueRecord record) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("version", 1);
        json.put("session_id", helperSharedPreferences.getString("comm_token", TVApplication.getInstance()));
        json.put("appid", AppConfig.getConfig().getGuid());
        json.put("user_name", record.getUserName());
        String macOrError = AppStorage.loadMoaoc().getLocalMac();
        // device_mac always carries the local MAC reading, and when that reading is the text
        // error, the text itself is sent.
        json.put("device_mac", !"error".equals(macOrError) ? AppStorage.loadMoaoc().getLocalMac() : macOrError);
        JSONObject apkDetail = new JSONObject();
        apkDetail.put("package_name", this.context.getPackageName());
        // requireNonNull makes missing version info fail here with a NullPointerException that
        // propagates out of sendIssue.
        apkDetail.put("package_version_code", Objects.requireNonNull(VersionUtils.getVersionInfo()).getVersionCode());
        apkDetail.put("package_version_name", VersionUtils.getVersionInfo().getVersionName());
        json.put("apk_detail", apkDetail);
        json.put("issue_type", record.getIssueType());
        JSONObject issueDetail = new JSONObject();
        issueDetail.put("play_type", record.getPlayType());
        issueDetail.put("play_media_id", record.getMediaId());
        issueDetail.put("play_url", record.getPlayUrl());
        // play_stack gets the live pendingIssues array, so its entries at the moment the body is
        // serialised go out.
        issueDetail.put("play_stack", getPendingIssues());
        json.put("issue_detail", issueDetail);
        return json;
    }

    /**
     * Number of recordIssue calls since the last reset; after any call it is between 1 and 99.
     */
    private int count = 0;
    //json格式，可以连续存放多个异常数据
    private JSONArray pendingIssues = new JSONArray();
    private Map<Object, String> issueList = new LinkedHashMap<Object, String>();

    /**
     * 每条issue生成json格式后添加到队列里面，满一百次先清空队列
     */
    public void recordIssue(IssueRecord record) {
        // On the hundredth call the counter resets and the queue is emptied before the new entry
        // is added. After 99 calls the queue holds 99 entries, and call 100 leaves it with just
        // one.
        count++;
        Logger.info("计数！" + count);
        if (count == 100) {
            Logger.info("一百次了删除吧！");
            count = 0;
            clearPending();
        }
        // Built as a Gson JsonObject and then reparsed from its text, because pendingIssues is an
        // org.json array.
        JsonObject json = new JsonObject();
        json.addProperty("type", record.getType());
        json.addProperty("timestamp", System.currentTimeMillis());
        json.addProperty("url", record.getUrl());
        json.addProperty("connection", record.getConnection());
        json.addProperty("http_code", record.getHttpCode());
        json.addProperty("error_msg", record.getErrorMsg());

        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("Host", AppConfig.getConfig().getHostApi());
        requestJson.addProperty("User-Agent", record.getUserAgent());
        json.add("request_headers", requestJson);

        json.addProperty("response_headers", record.getResponseHeaders());
        try {
            // A parse failure is only logged, so that event is dropped while the counter has still
            // advanced.
            pendingIssues.put(new JSONObject(json.toString()));
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        Logger.error(pendingIssues.toString());
    }

    /**
     * A new 16-character key per fetchToken; IssueCreateRequest reads it as the encryption key for
     * the next report.
     */
    private void generateRandomKey() {
        String randomString = CryptoUtil.randomString(16);
        helperSharedPreferences.putString("x-random_key", randomString, TVApplication.getInstance());
    }

    /**
     * 清空pending队列
     */
    public void clearPending() {
        this.pendingIssues = new JSONArray();
    }

    public void fetchIssueList() {
        refreshTimestamp();

        // Despite its name this carries the config URL; signing follows the same token-or-key rule
        // as sendIssue.
        RequestParams tokenRequest = new RequestParams();
        tokenRequest.setUrl(getConfigUrl());
        tokenRequest.setKey(AppConfig.getConfig().getGuid());
        tokenRequest.setTimestamp(timestamp);
        tokenRequest.setToken(helperSharedPreferences.getString("x-Token", TVApplication.getInstance()));

        ConfigRequest configRequest = new ConfigRequest();
        try {
            String result = configRequest.requestConfig(tokenRequest);
            Logger.info("获取问题列表：" + result);
            // A failure anywhere, including a response without issue_list, is logged and leaves
            // the previous issueList in place.
            parseIssueList(result);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map; parseIssueList replaces it rather than changing it, so a held
     * reference keeps the old contents.
     */
    public Map<Object, String> getIssueList() {
        return issueList;
    }

    private JSONArray getPendingIssues() {
        return pendingIssues;
    }

    public void fetchToken() {
        refreshTimestamp();

        // The key is replaced before the token request. If that request fails, preferences hold
        // the new key with the previous token.
        generateRandomKey();

        RequestParams tokenParams = new RequestParams();
        tokenParams.setKey(AppConfig.getConfig().getGuid());
        tokenParams.setTimestamp(timestamp);
        AuthClient authClient = new AuthClient();
        try {
            String token = authClient.fetchToken(getTokenUrl(), tokenParams);
            Logger.info("基础成功");
            helperSharedPreferences.putString("x-Token", token, TVApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result is ignored, and a missing issue_list throws JSONException before issueList is
     * touched. Each key maps to its value's text, so {"issue_list":{"a":1}} gives a → "1".
     */
    public void parseIssueList(String result) throws JSONException {
        if (result == null) {
            return;
        }
        JSONObject resultJson = new JSONObject(result);
        JSONObject listJson = resultJson.getJSONObject("issue_list");
        Iterator list = listJson.keys();
        // The new map is assigned only after issue_list was read, and it keeps the order in which
        // keys() yields the entries.
        issueList = new LinkedHashMap<Object, String>();
        while (list.hasNext()) {
            String type = (String) list.next();
            Logger.info(type + ":" + listJson.get(type));
            issueList.put(type, listJson.get(type).toString());
        }
    }
}
