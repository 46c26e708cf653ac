/*
 * Resolves the app's cache folder by the same rules as CacheCleaner.getCacheDirectory. It prefers
 * the configured folder on external storage, then the internal cache, then an unchecked external
 * path. The external branch creates the folder and a .nomedia marker when it is missing.
 */
package com.pelsatro.goddess.publics.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.pelsatro.goddess.publics.AppConfig;
import app.common.util.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 缓存管理
 *
 */
public class CacheDirProvider {
    /**
     * Example: with preferExternal false, the result is context.getCacheDir() unless that is null,
     * in which case it is the configured name under the external storage root.
     */
    public static File getAppCacheDir(Context context, boolean preferExternal) {
        String externalStorageState;
        File appCacheDir = null;
        String appDirName = AppConfig.getConfig().getCacheFile();
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e2) {
            externalStorageState = "";

        }
        // All three conditions must hold; a failed state query leaves the state empty, so this
        // branch is skipped.
        if (preferExternal && "mounted".equals(externalStorageState) && hasWriteExternalPermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
            Logger.debug("------appCacheDir-------" + appCacheDir);
        }
        if (appCacheDir == null) {
            String cacheDirPath = Environment.getExternalStorageDirectory() + "/" + appDirName;
            Logger.info("Can't define system cache directory! '%s' will be used." + cacheDirPath);
            appCacheDir = new File(Environment.getExternalStorageDirectory(), appDirName);
        }
        return appCacheDir;
    }

    private static boolean hasWriteExternalPermission(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null only when the folder was missing and mkdirs failed; an existing folder is
     * returned as is, without a .nomedia check.
     */
    private static File getExternalCacheDir(Context context) {
        String cacheDirName = AppConfig.getConfig().getCacheFile();

        File appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDirName);
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Logger.warn("Unable to create external cache directory");
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
                Logger.info("create file:" + ".nomedia");
            } catch (IOException e) {
                Logger.info("Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }
}
