/*
 * Callback that receives the clicked view and the lock state produced by a lock toggle.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.view.View;

public interface LockClickListener {
    void onLockClick(View view, boolean isLock);
}
