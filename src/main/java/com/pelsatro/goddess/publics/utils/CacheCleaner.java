/*
 * Clears app data and resolves a cache directory. getCacheDirectory picks the external cache
 * folder when storage is mounted and writable, and falls back to the internal cache. The clear
 * methods hand fixed app folders to clearDirectoryContents, which deletes only direct children,
 * while deleteDirectory removes a whole tree. clearAppCache and clearAppData are the entry points
 * that chain these steps.
 */
package com.pelsatro.goddess.publics.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.nostra13.universalimageloader.utils.L;
import app.common.util.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 清除本应用所有数据 清除本应用在SDcard中缓存目录中的数据 清除本应用Files目录中的数据 清除应用缓存
 */
public class CacheCleaner {
    /**
     * Tries three places in turn: the configured folder on external storage (only if
     * preferExternal, mounted and writable), then the internal cache, then the same external path
     * built without checks as a last resort.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        String externalStorageState;
        File appCacheDir = null;
        try {
            // The catches turn a failed state query into an empty string, so the "mounted" test
            // below is false and the code falls back to internal storage.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e2) {
            externalStorageState = "";

        }
        if (preferExternal && "mounted".equals(externalStorageState) && hasExternalWritePermission(context)) {
            appCacheDir = getExternalCacheDirectory(context);
            Logger.debug("------appCacheDir-------");
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        // Reached only when context.getCacheDir() returned null; this path is not created or
        // checked.
        if (appCacheDir == null) {
            Logger.debug("Can't define system cache directory! '%s' will be used." + Environment.getExternalStorageDirectory() + "/" + AppConfig.getConfig().getCacheFile());
            appCacheDir = new File(Environment.getExternalStorageDirectory(), AppConfig.getConfig().getCacheFile());
        }
        return appCacheDir;
    }

    /**
     * Builds the databases path by hand from the package name under /data/data and clears only its
     * top-level entries.
     */
    public static void clearDatabases(Context context) {
        clearDirectoryContents(new File("/data/data/" + context.getPackageName()
                + "/databases"));
    }

    /**
     * 清除本应用在SDcard中缓存目录中的数据
     */
    public static void clearExternalCache(Context context) {
        // Skips the call when storage is not mounted, since getExternalCacheDir would have nothing
        // to clear.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            clearDirectoryContents(context.getExternalCacheDir());
        }
    }

    /**
     * 清除本应用Files目录中的数据
     */
    public static void clearFiles(Context context) {
        clearDirectoryContents(context.getFilesDir());
    }

    /**
     * 清除本应用内部缓存的数据
     */
    public static void clearInternalCache(Context context) {
        clearDirectoryContents(context.getCacheDir());
    }

    public static void clearSharedPreferences(Context context) {
        // commit() writes synchronously on the calling thread, so the defaults file is emptied
        // before this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        Logger.debug("清除本应用SharedPreference");
    }

    /**
     * 清除本应用shared_prefs目录中的文件
     */
    public static void clearSharedPrefsFolder(Context context) {
        clearDirectoryContents(new File("/data/data/"
                + context.getPackageName()
                + "/shared_prefs"));
    }

    /**
     * Empties the internal cache's top level first, then recursively deletes whichever folder
     * getCacheDirectory resolves, using the application instance rather than the given context.
     */
    public static void clearAppCache(Context mContext) {
        clearInternalCache(mContext);
        File appCacheDir = getCacheDirectory(TVApplication.getInstance(), true);
        Logger.debug("-----------" + appCacheDir.toString());
        if (appCacheDir != null) {
            deleteDirectory(appCacheDir.toString());
        }
    }

    /**
     * Creates the configured folder if absent and returns null only when mkdirs fails, which makes
     * getCacheDirectory fall back to internal storage.
     */
    private static File getExternalCacheDirectory(Context context) {
        File appCacheDir = new File(Environment.getExternalStorageDirectory(),
                AppConfig.getConfig().getCacheFile());
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                L.w("Unable to create external cache directory");
                return null;
            }
            try {
                // The .nomedia marker keeps the media scanner from indexing cached images; failing
                // to create it is logged and ignored.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                L.i("Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    private static boolean hasExternalWritePermission(Context context) {
        return context
                .checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * delete the directory together with the files in it
     */
    public static void deleteDirectory(String dirPath) {
        File delete = new File(dirPath);
        if (delete.exists() && delete.isDirectory()) {
            // Deletes children before the folder itself, because File.delete removes a directory
            // only when it is empty.
            for (File innerFile : delete.listFiles()) {
                if (innerFile.isFile()) {
                    innerFile.delete();
                } else if (innerFile.isDirectory()) {
                    deleteDirectory(innerFile.getPath());
                }
            }
            delete.delete();
        }
    }


    /**
     * 清除app外部缓存 清除app数据库 清除app的shared pref 清除app存在本地的文件
     **/
    public static void clearAppData(Context mContext) {
        // Runs the clears in a fixed order: external cache, databases, default preferences, the
        // shared_prefs files, then the files folder.
        clearExternalCache(mContext);
        clearDatabases(mContext);
        clearSharedPreferences(mContext);
        clearSharedPrefsFolder(mContext);
        clearFiles(mContext);
    }

    /**
     * 清除目录中的文件
     *
     * @param dir 目录
     */
    private static void clearDirectoryContents(File dir) {

        // Does nothing for null, missing or non-directory input; a subfolder that still holds
        // files is not removed, because File.delete removes only empty directories.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File item : dir.listFiles()) {
                item.delete();
                Logger.debug("item:" + item.getPath());
            }
        }
    }
}
