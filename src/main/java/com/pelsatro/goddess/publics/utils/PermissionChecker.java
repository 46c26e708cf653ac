/*
 * Checks runtime permissions against the application context that is held for the checker's
 * lifetime.
 */
package com.pelsatro.goddess.publics.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        // Keeps the application context instead of the given one, so an activity passed in is not
        // held.
        this.context = context.getApplicationContext();

    }

    /**
     * Stops at the first missing permission; an empty argument list returns false.
     */
    public boolean isAnyPermissionMissing(String... permissions) {
        for (String permission : permissions) {
            if (isPermissionMissing(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPermissionMissing(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_DENIED;
    }

}
