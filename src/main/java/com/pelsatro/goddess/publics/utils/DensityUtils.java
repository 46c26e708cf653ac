/*
 * Converts pixels to density-independent pixels using display metrics from a context, or from
 * system resources when the context is null.
 */
package com.pelsatro.goddess.publics.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static float pxToDp(Context context, float pxValue) {
        // Divides without rounding: 30 px at density 1.5 gives 20.0 dp.
        final float scale = getDisplayMetrics2(context).density;
        return (pxValue / scale);
    }

    /**
     * @param context optional. Uses system resources if context is null.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        return resources.getDisplayMetrics();
    }
}
