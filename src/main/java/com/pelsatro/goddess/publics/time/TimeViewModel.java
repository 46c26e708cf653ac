/*
 * Supplies a time response to a TimeListener, taken either from local time or from the server.
 * When the "LocalTime" preference is true, it answers at once with DataResponse.localTime() and
 * makes no request. Otherwise it asks UserApi.getServerTime, and on error it logs the code and
 * falls back to local time. The listener therefore gets an answer whether the request succeeds or
 * fails.
 */
package com.pelsatro.goddess.publics.time;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.net.UserApi;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.huishi.auxc.assist.helperSharedPreferences;

public class TimeViewModel extends AndroidViewModel {

    public TimeViewModel(@NonNull Application application) {
        super(application);
    }

    public void requestTime(final TimeListener listener) {
        if(helperSharedPreferences.getBoolean("LocalTime",TVApplication.getInstance())){
            listener.onTime(DataResponse.localTime());
            return;
        }

        UserApi.getServerTime(new NetworkSubscriber<DataResponse>() {
            @Override
            public void handleError(ErrorMapper.ApiException e) {
                logError(""+  e.code, e.message);
                listener.onTime(DataResponse.localTime());
            }
            @Override
            public void onNext(@NonNull DataResponse dataResponse) {
                listener.onTime(dataResponse);
            }
        });

    }



    /**
     * Only the title, which is the error code here, is written to the log; msg is not included.
     */
    private void logError(String title, String msg) {
        Logger.error("获取服务器时间错误：" +title);
    }
}
