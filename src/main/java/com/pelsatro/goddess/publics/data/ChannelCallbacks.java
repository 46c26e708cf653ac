/*
 * Declares a two-method callback that receives either a result value or an ApiException.
 */
package com.pelsatro.goddess.publics.data;

import app.net.ErrorMapper.ApiException;

public interface ChannelCallbacks {

    public interface Callback2<T>{
        void onNext(T v);
        void onError(ApiException e);
    }
}
