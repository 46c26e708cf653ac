/*
 * Downloads an APK from a URL into the app's private files directory as "Apk.apk" and reports each
 * stage through an InstallCallback. downloadApk first deletes any earlier copy, then hands the URL
 * to HttpDownloader, which enqueues the request and returns at once. The inner ApkDownloadCallback
 * then receives the result on an OkHttp worker thread. It streams the body to the same file while
 * reporting progress, and calls onInstall only after the full body has been written. Errors while
 * enqueueing, network failures, short streams and failed closes all go to the callback.
 */
package app.tv.net;

import android.content.Context;

import app.channel.listener.InstallCallback;

import app.common.util.log.Logger;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ApkDownloader {
    private Context context;
    private InstallCallback<String> callback;

    public ApkDownloader(Context context, InstallCallback<String> callback) {
        this.callback = callback;
        this.context = context;
    }

    public void downloadApk(String uri) {
        // This path points at the same file that openFileOutput("Apk.apk") writes below, so
        // deleting it here clears a stale or partial download before a new one begins.
        String tmpFilePath = context.getFilesDir().getAbsolutePath() + File.separator + "Apk.apk";
        // delete an existing file first
        File file = new File(tmpFilePath);
        if (file.exists()) {
            file.delete();
        }

        Logger.log(uri);
        // A null uri returns only after the old file is gone, and the callback is not told
        // anything.
        if (uri == null) {
            return;
        }
        try {
            // Exceptions caught here come only from building or enqueueing the request, for
            // example a malformed URL; the download result itself arrives later in
            // ApkDownloadCallback.
            new HttpDownloader().enqueueRequest(uri, null, new ApkDownloadCallback());
        } catch (Exception e) {
            callback.onException(e);
            e.printStackTrace();
        }
    }

    private class ApkDownloadCallback implements Callback {

        @Override
        public void onFailure(Request request, IOException e) {
            Logger.log("apk下载失败"+request.url());
            // Only the URL is passed on; the IOException is logged nowhere and not forwarded.
            callback.onFailure(request.url().toString());
        }

        @Override
        public void onResponse(Response response) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = response.body().byteStream();
                Logger.log("----------------");
                // From Android N onward, MODE_WORLD_READABLE throws a SecurityException, so
                // private mode is used there.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    fos = context.openFileOutput("Apk.apk", Context.MODE_PRIVATE);
                } else {
                    Logger.log("--------dd--------");
                    fos = context.openFileOutput("Apk.apk", Context.MODE_WORLD_READABLE);
                }

                int len = 0;
                byte[] data = new byte[1024];
                // contentLength is -1 when the server sends no length, so totalLen can be -1 and
                // is passed on to showProgress unchanged.
                int totalLen = (int) response.body().contentLength();
                Logger.logDetail("totalLen 4250504"+totalLen);
                int currentLen=0;
                // Copies in chunks of up to 1024 bytes and reports the running total after each
                // one; a 2500-byte body reports 1024, 2048, then 2500.
                while ((len = is.read(data)) != -1) {
                    fos.write(data, 0, len);
                    currentLen+=len;
                    callback.showProgress((long) totalLen, currentLen);
                }
                // This runs only when the length is known. A stream that ends early becomes an
                // exception, which goes to onException and skips onInstall.
                if (totalLen >= 0 && currentLen < totalLen) {
                    throw new IOException("stream ended before expected length");
                }
                
                fos.flush();

                // onInstall fires before the streams are closed in finally, so a close error can
                // still reach onException after it.
                callback.onInstall();
            } catch (Exception e) {
                // download errors are reported; the streams are still closed below
                callback.onException(e);
            } finally {
                // Each stream closes in its own try, so a failure closing the input still lets the
                // output be closed.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception ex) {
                    callback.onException(ex);
                }

                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception ex) {
                    callback.onException(ex);
                }
            }
        }

    }

}
