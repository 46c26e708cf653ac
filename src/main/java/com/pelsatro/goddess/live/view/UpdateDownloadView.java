/*
 * Callbacks that an app update flow reports into: update info, byte progress, three kinds of
 * failure, and the install step.
 */
package com.pelsatro.goddess.live.view;

/**
 * 版本更新的界面回调：更新信息、下载进度、下载失败和安装
 */
public interface UpdateDownloadView {
    void showUpdateInfo(String url);

    void showProgress(long total, long current);

    void onFailure(String msg);

    void onError(String msg);

    void onException(Exception e);

    void toInstallApp();
}
