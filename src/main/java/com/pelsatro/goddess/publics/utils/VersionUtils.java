/*
 * True when the device runs API level JELLY_BEAN_MR1 (17) or later.
 */
package com.pelsatro.goddess.publics.utils;

/**
 * @describe 版本工具类
 */
public class VersionUtils {

    /**
     * 17版本+判断
     */
    public static boolean isJellyBeanMr1OrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

}
