/*
 * Callbacks that BackPresenterImpl invokes with replay results, package groups or error text; it
 * checks isActive before each call and registers itself through the inherited ResultCallback.
 */
package app.presenter.back;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.publics.callback.ResultCallback;

import app.model.back.BackGroup;

public interface BackView extends ResultCallback<BackPresenter> {
    /**
     * 错误的调用
     */
    void showError(String msg);

    /**
     * Activity仍然处于活动状态
     *
     * @return boolean
     */
    boolean isActive();

    /**
     * 显示回看数据
     */
    void showBackGroup(BackGroup backGroup);
    /**
     * 显示分组数据
     */
    void showConchGroup(ConchGroup backGroup);
}
