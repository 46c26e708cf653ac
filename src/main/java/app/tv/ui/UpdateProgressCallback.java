/*
 * Links an ApkDownloader to an UpdateDownloadView: it creates the downloader with itself as the
 * callback and passes each event straight on to the view. Apart from errors raised while
 * enqueueing, these events arrive on OkHttp's worker thread, not the main thread.
 */
package app.tv.ui;

import android.content.Context;

import app.channel.listener.InstallCallback;
import app.tv.net.ApkDownloader;

import com.pelsatro.goddess.live.view.UpdateDownloadView;

public class UpdateProgressCallback implements InstallCallback<String> {
    private UpdateDownloadView view;
    private ApkDownloader downloader;

    public UpdateProgressCallback(Context context, UpdateDownloadView view) {
        this.view = view;
        this.downloader = new ApkDownloader(context, this);
    }
    
    /**
     * Each call deletes the previously downloaded file and starts a new download with the same
     * downloader.
     */
    public void startDownload(String url) {
        this.downloader.downloadApk(url);
    }

    @Override
    public void onException(Exception ex) {
        this.view.onException(ex);

    }

    @Override
    public void onFailure(String reason) {
        this.view.onFailure(reason);
    }

    @Override
    public void onInstall() {
        this.view.toInstallApp();
    }

    @Override
    public void showProgress(long sum, long process) {
        this.view.showProgress(sum, process);
    }

}
