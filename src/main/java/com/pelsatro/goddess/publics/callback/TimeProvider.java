/*
 * Supplies a time to a TimeListener without any view. When the LocalTime preference is true, it
 * answers at once with DataResponse.localTime(); otherwise it asks the server and, if that request
 * fails, falls back to the local time.
 */
package com.pelsatro.goddess.publics.callback;

import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.net.UserApi;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.huishi.auxc.assist.helperSharedPreferences;

public class TimeProvider {
    public void requestTime(final TimeListener listener) {
        if (helperSharedPreferences.getBoolean("LocalTime", TVApplication.getInstance())) {
            listener.onTime(DataResponse.localTime());
        } else {
            UserApi.getServerTime(new NetworkSubscriber<DataResponse>() {
                @Override
                public void onNext(DataResponse result) {
                    // There is no view activity check, unlike LoginPresenterImpl.requestTime, so a
                    // server reply reaches the listener.
                    listener.onTime(result);
                }

                @Override
                public void handleError(ErrorMapper.ApiException throwable) {
                    // On failure the listener gets the local time instead.
                    logServerError("" + throwable.code, throwable.message);
                    listener.onTime(DataResponse.localTime());
                }
            });
        }
    }

    /**
     * Has an empty body, so the error code and message passed in are dropped.
     */
    private void logServerError(String s, String s1) {
    }
}
