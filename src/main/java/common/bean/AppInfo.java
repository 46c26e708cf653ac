/*
 * A Serializable bean of version details where two getters are named differently from their
 * fields: getApkUrl reads the url field and getPackageName reads apkName. appName and rank have
 * setters but no getters here.
 */
package common.bean;

import java.io.Serializable;

/**
 * 版本信息：本机版本来自 VersionUtils.getVersionInfo()（versionName、versionCode），
 * 服务器版本来自 VersionHandler / AppListHandler 解析的 XML
 * （versionCode、versionName、url、apkname、appname、rank）。
 * apkname 是应用的包名，url 是 apk 的下载地址。
 */
public class AppInfo implements Serializable {
    private String versionName;
    /**
     * versionCode is kept as a String, so comparing two codes needs parsing first; compared as
     * text, "9" sorts after "10".
     */
    private String versionCode;
    private String url;
    private String apkName;
    private String appName;
    private String rank;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getApkUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
