/*
 * Lets a presenter of type T register itself with its view.
 */
package com.pelsatro.goddess.publics.callback;

public interface ResultCallback<T> {
    void setPresenter(T presenter);
}
