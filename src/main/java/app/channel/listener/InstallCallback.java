/*
 * Install callback: progress arrives as total and current counts, then completion, a failure
 * message or an exception.
 */
package app.channel.listener;

public interface InstallCallback<T> extends BaseCallback<T> {

    /**
     * 安装结束
     */
    void onInstall();

    /**
     * 失败
     */
    void onFailure(String result);

    void onException(Exception e);

    /**
     * 进度
     */
    void showProgress(long total, long current);

}
