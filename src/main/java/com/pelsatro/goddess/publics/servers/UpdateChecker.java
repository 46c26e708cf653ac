/*
 * Fetches XML over HTTP and turns it into AppInfo data through XmlLoader, and probes a server time
 * endpoint. fetchUpdate builds its URL from a string resource, while fetchAppList takes its URL
 * from the caller; both pass a type string on to the loader. Both bypass the HTTP cache and return
 * the parsed data on a successful response. They return null on any other status or on any
 * exception, and on a failed status they store the requested URL under the preference key
 * "hostname". All requests use the shared httpClient and block the calling thread.
 */
package com.pelsatro.goddess.publics.servers;

import app.net.SecureClientFactory;
import common.bean.AppInfo;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.xml.XmlLoader;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class UpdateChecker {

    /**
     * One client serves all requests made through this checker.
     */
    private OkHttpClient httpClient = SecureClientFactory.createSecureClient();

    /**
     * 获取更新信息
     */
    public AppInfo fetchUpdate(String type) {

        // The resource value becomes the file name of the update XML on the server.
        String strKey = TVApplication.getAppResources().getString(R.string.strKey);
        String url = "http://update.example/updata/" + strKey + ".xml";
        Logger.debug("----------" + url);
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            // Asked of the server each time: the client's disk cache would otherwise answer a
            // static file for a while after it changes, and a new version would go unseen.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
            Request request = builder.build();
            // try-with-resources closes the response, and with it the body stream, on every exit,
            // including the return right after parsing.
            try (Response response = httpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                InputStream stream = response.body().byteStream();
                // The empty braces make an anonymous subclass. XmlLoader chooses its parser from
                // type alone, so the generic argument only decides the cast of the result. An
                // unknown type makes parse return null, and the exception from getData then ends
                // in the catch below, giving a null result.
                XmlLoader<AppInfo> loader = new XmlLoader<AppInfo>() {
                };
                loader.withSource(stream,type);
                XmlLoader.Result<AppInfo> result = loader.parse();
                return result.getData();
            }else {
                if(response!=null){
                    // The URL that failed is kept under "hostname" in shared preferences before
                    // the error is passed on.
                    helperSharedPreferences.putString("hostname",request.url().toString(), TVApplication.getInstance());
                    handleError(response.code() + "", response.message() );
                }
            }
            }
        } catch (UnknownHostException e) {
            Logger.debug(e);
            e.printStackTrace();
        } catch (IOException e) {
            Logger.debug(e);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when any HTTP response arrives, success or not, and also for any exception
     * other than UnknownHostException and SocketTimeoutException; only those two give false. A
     * null url falls back to the GetTime path on the host API from AppConfig.
     */
    public boolean checkServerTime(String url) {

        if(url==null){
            url = AppConfig.getConfig().getHostApi() + "/v100/com/GetTime";
        }
        Logger.debug("----------" + url);
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                Logger.debug("--------------is Successful------------------------");
            }
            // The body is never read; closing the response releases the connection.
            response.close();
            return true;
        } catch (UnknownHostException e) {
            Logger.debug(e);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            Logger.debug(e.getMessage());
        } catch (Exception e) {
            Logger.debug(e);
            e.printStackTrace();
            return true;
        }
        return false;
    }

    private void handleError(String title, String msg) {

        String err = helperSharedPreferences.getString("error", TVApplication.getInstance());
        if( !"true".equals(err)){
        }

    }

    /**
     * Follows the same flow as fetchUpdate, but for a list. With type "funtv" the loader yields
     * the list created by AppListHandler, which is an ArrayList, so the cast below succeeds.
     */
    public ArrayList<AppInfo> fetchAppList(String type,String urlAddr) {

        Logger.debug("----------" + urlAddr);
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(urlAddr);
            builder.cacheControl(CacheControl.FORCE_NETWORK);
            Request request = builder.build();
            try (Response response = httpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                InputStream stream = response.body().byteStream();
                XmlLoader<List<AppInfo>> loader = new XmlLoader<List<AppInfo>>() {
                };
                loader.withSource(stream,type);
                XmlLoader.Result<List<AppInfo>> result = loader.parse();
                List<AppInfo> infoList = result.getData();
                ArrayList<AppInfo> infos = new ArrayList<>();
                return (ArrayList<AppInfo>) infoList;
            }else {
                if(response!=null){
                    helperSharedPreferences.putString("hostname",request.url().toString(), TVApplication.getInstance());
                    handleError(response.code() + "", response.message() );
                }
            }
            }

        } catch (UnknownHostException e) {
            Logger.error(e);
            e.printStackTrace();
        } catch (IOException e) {
            Logger.error(e);
            e.printStackTrace();
        } catch (Exception e) {
            Logger.error(e);
            e.printStackTrace();
        }
        return null;
    }
}
