/*
 * Returns the shared ChannelUpdater after failing fast with a NullPointerException on a null
 * context; the context is otherwise unused.
 */
package com.pelsatro.goddess.publics.data;

import android.content.Context;

import com.google.common.base.Preconditions;

public class ChannelUpdaterProvider {
    public static ChannelUpdater getUpdater(Context context) {
        Preconditions.checkNotNull(context);
        return ChannelUpdater.getInstance();
    }
}
