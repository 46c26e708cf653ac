/*
 * Receives the DataResponse holding a time, from the local clock or the server.
 */
package com.pelsatro.goddess.publics.callback;

import com.pelsatro.goddess.publics.entity.DataResponse;

public interface TimeListener {
    void onTime(DataResponse result);
}
