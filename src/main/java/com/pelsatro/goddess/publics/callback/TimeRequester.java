/*
 * Asks for a time, delivered to the given TimeListener, possibly synchronously.
 */
package com.pelsatro.goddess.publics.callback;

public interface TimeRequester {
    void requestTime(TimeListener callback);
}
