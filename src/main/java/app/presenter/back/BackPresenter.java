/*
 * Presenter contract for the replay screen: load all replay data, one day of it, or package group
 * data for a tag, plus the time request inherited from TimeRequester.
 */
package app.presenter.back;

import com.pelsatro.goddess.publics.callback.TimeRequester;
import com.pelsatro.goddess.publics.entity.DataResponse;

public interface BackPresenter extends TimeRequester {
    /**
     * 获取回看数据
     */
    void loadBackGroup(DataResponse mainResponse, int selectTag);

    /**
     * 获取分组数据
     */
    void loadConchGroup(DataResponse mainResponse, int selectTag);

    /**
     * 获取指定日期的回看数据
     */
    void loadBackDay(DataResponse mainResponse, int selectTag, int index);
}
