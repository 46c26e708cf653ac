/*
 * Declares the login-screen requests a presenter offers, each taking a DataResponse first and
 * returning nothing; LoginPresenterImpl sends the replies to its LoginView. Extending
 * TimeRequester adds requestTime for getting a timestamp.
 */
package com.pelsatro.goddess.publics.callback;

import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.google.gson.JsonArray;

public interface LoginPresenter extends TimeRequester {
    void verifyToken(DataResponse dataResponse, Datas datas, String dataResponse1);

    void login(DataResponse dataResponse, String flg, String isTouch);

    void activate(DataResponse dataResponse, String userName, String password, JsonArray data, boolean isOpen);

    void checkVersion(DataResponse dataResponse, String version, String englishName, String channel);

    void activateDevice(DataResponse dataResponse, String productTypeNo, String keyID, String activateCode, String cpuID);

    /**
     * The only request with no arguments at all; its outcome is stored in the LocalTime preference
     * that requestTime later reads.
     */
    void syncServerTime();

    void fetchPush(DataResponse dataResponse);

    void fetchAboutUs(DataResponse dataResponse, String token);

    void fetchParent(DataResponse dataResponse, String taskId, String keyID);

    void fetchParentDetail(DataResponse dataResponse, String studentName, String studentID, String date);

    void fetchVersion(DataResponse dataResponse);
}
