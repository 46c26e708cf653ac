/*
 * Loading, network-error, error-message and exception callbacks shared by screen interfaces.
 */
package com.pelsatro.goddess.live.view.base;

/**
 * 界面回调接口的共同父接口：加载中、网络错误、出错提示
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String errorMsg);

    void showException(Exception exception);
}
