/*
 * Answers questions about the device's current network by asking the connectivity system service
 * for its active network. Every public check funnels through activeNetwork, and a missing service
 * or no active network gives false. The type checks compare only the network's type constant,
 * while isNetworkAvailable also requires the network to be connected.
 */
package app.common.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：都读 ConnectivityManager 当前的活动网络。
 */
public class NetworkUtils {

    /**
     * 有已连接的活动网络时为 true
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return isType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobile(Context context) {
        return isType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 有线（本地）网络
     */
    public static boolean isEthernet(Context context) {
        return isType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isVpn(Context context) {
        return isType(context, ConnectivityManager.TYPE_VPN);
    }

    private static boolean isType(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        // Only the type is compared, so a matching network that is not yet connected still counts;
        // with no active network the answer is false.
        return info != null && info.getType() == type;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
