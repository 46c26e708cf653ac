package com.pelsatro.goddess.publics.callback;

import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.net.UserApi;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.huishi.auxc.assist.helperSharedPreferences;

/**
 * Standalone time source that reads the LocalTime flag, which LoginPresenterImpl.syncServerTime
 * writes.
 */
public class TimeProvider {
    public void requestTime(final TimeListener listener) {
        if (helperSharedPreferences.getBoolean("LocalTime", TVApplication.getInstance())) {
            final DataResponse dataResponse = new DataResponse();
            // Seconds since the epoch as text, e.g. 12345678 ms becomes "12345".
            dataResponse.setData("" + System.currentTimeMillis() / 1000);
            dataResponse.setStatus(2000);
            // Called synchronously on the caller's thread, before requestTime returns.
            listener.onTime(dataResponse);
        } else {
            UserApi.getServerTime(new NetworkSubscriber<DataResponse>() {
                @Override
                public void onNext(DataResponse result) {
                    listener.onTime(result);
                }

                @Override
                public void handleError(ErrorMapper.ApiException throwable) {
                    // On failure the listener gets the local time instead.
                    logServerError("" + throwable.code, throwable.message);
                    final DataResponse dataResponse = new DataResponse();
                    dataResponse.setData("" + System.currentTimeMillis() / 1000);
                    dataResponse.setStatus(2000);
                    listener.onTime(dataResponse);
                }
            });
        }
    }

    private void logServerError(String s, String s1) {
    }
}
