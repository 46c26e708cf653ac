/*
 * Reads package information from the platform PackageManager: the package of the activity that
 * resolves the home intent, and the names of installed applications as a JSON array.
 * loadPackageNames also keeps its result in the public packageNames field.
 */
package app.channel.paging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.gson.JsonArray;

import app.common.util.log.Logger;

import java.util.Collections;
import java.util.List;

public class PackageListHelper {
    public JsonArray packageNames = null;

    public static String getHomePackageName(Context context) {
        String name = null;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Asks which activity handles the home action, with no flags. When the resolved info
        // carries no activity, null is returned.
        ResolveInfo res = context.getPackageManager().resolveActivity(intent,
                0);
        if (res.activityInfo == null) {
            return null;
        }
        if (res.activityInfo.packageName.equals("android")) {
            name = res.activityInfo.packageName;
        } else {
            name = res.activityInfo.packageName;
        }
        return name;
    }

    public JsonArray loadPackageNames(Context mContext) {
        // The field is replaced on every call, so it holds only the latest load.
        packageNames = new JsonArray();
        PackageManager packageManager = mContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data. Sorting
        // with DisplayNameComparator orders the packages by their user-visible labels, not by
        // package name.
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(packageManager));// 排序
        for (ApplicationInfo app : apps) {
            String packagename = app.packageName;
                packageNames.add(packagename);
        }
        Logger.log("packageNameJsonArray共有=" + packageNames.size());
        Logger.log("packageNameJsonArray=" + packageNames.toString());
        return packageNames;
    }
}
