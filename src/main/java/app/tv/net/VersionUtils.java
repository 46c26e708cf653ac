/*
 * Reads version data from PackageManager through the application context. getVersionInfo returns
 * an AppInfo for this app. It returns null when the version name is null or empty or when the
 * lookup throws, and under one particular package name it also fetches the remote config.
 * getVersionCode returns the version code of any installed package, or 0 when that package is not
 * found.
 */
package app.tv.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import common.bean.AppInfo;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;

public class VersionUtils {

    /**
     * 获得版本号对象
     */
    public static AppInfo getVersionInfo(){
        Context context = TVApplication.getInstance();
        AppInfo retInfo = null;
        try {
            // 1.获取包管理者对象：PackageManager
            // 其中包含了应用程序的清单文件中的所有内容
            PackageManager pm = context.getPackageManager();
            // 2.获取指定包名的应用程序的详细信息
            // 参1:包名
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // 3.获取版本名称：清单文件中versionName属性值
            String versionName = packageInfo.versionName;
            // 4.获取版本号：清单文件中versionCode属性值
            int versionCode = packageInfo.versionCode;
            // With no version name, the result stays null and no remote config is fetched.
            if (versionName != null && versionName.length() > 0) {
                retInfo = new AppInfo();
                retInfo.setVersionName(versionName);
                // The code is stored as text, so version code 12 becomes "12".
                retInfo.setVersionCode(versionCode + "");

                // The remote config fetch is a side effect that runs only when the app runs under
                // this exact package name.
                if("com.pelsatro.demo".equals(context.getPackageName())){
                    AppConfig.fetchRemoteConfig();
                }
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return retInfo;
    }
    
    
    public static int getVersionCode(String packageName) {
        int versionCode = 0;
        Context context = TVApplication.getInstance();
        try {
            // A package that is not installed throws NameNotFoundException, leaving the result at
            // 0.
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
