/*
 * Works out the device's MAC addresses by trying sources in turn: a cat of a sysfs address file,
 * Java NetworkInterface, the eth0 address file, WifiManager connection info and busybox ifconfig
 * output. Empty results and the fixed 02:00:00:00:00:00 value become the string "error". loadMac
 * and fetchMacWhenWifiReady resolve one address, store it through AppStorage.saveConf and pass it
 * to the MacListener. fetchDeviceInfoWhenWifiReady builds a MacEntity with separate local and
 * Wi-Fi values and saves it. When Wi-Fi is off, both paths turn it on in an AsyncTask, post a
 * message to MacHandler two seconds later, resolve there, then turn Wi-Fi off; the wifiManager
 * field carries the manager across that hop.
 */
package app.channel.paging;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.MacEntity;
import com.pelsatro.goddess.publics.favorite.AppStorage;

import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class MacAddressFetcher {

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates this
     * object, so that thread needs a Looper and the handler code runs on it.
     */
    private Handler handler = new MacHandler();
    private WifiManager wifiManager = null;
    private MacListener listener;

    private class MacHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String macAddress = null;
            // The two message codes are the ones posted by fetchMacWhenWifiReady and
            // fetchDeviceInfoWhenWifiReady, and each selects the matching resolution path.
            switch (msg.what) {
                case 0x10001:
                    macAddress = resolveWifiMac();
                    notifyListener(macAddress);
                    if (wifiManager != null) {
                        // Wi-Fi is switched back off only on this delayed path; when it was
                        // already on, the fetch methods leave it as it was.
                        wifiManager.setWifiEnabled(false);
                    }
                    break;
                case 0x10002:
                    buildAndStoreDeviceInfo();
                    if (wifiManager != null) {
                        wifiManager.setWifiEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each source runs only while the result is still null or empty, so the first non-empty value
     * wins.
     */
    private String resolveWifiMac() {
        String macAddress = null;
        if (Build.VERSION.SDK_INT >= 23) {
            macAddress = readMacFromSysFile(null);
            Logger.log("6.0 local mac:" + macAddress);
            if (macAddress == null || "".equals(macAddress)) {
                macAddress = readMacFromSysFile("w");
                Logger.log("6.0 wifi mac:" + macAddress);
            }
            if (macAddress == null || "".equals(macAddress)) {
                macAddress = getNetInterfaceMac(null);
                Logger.log("7.0 local mac:" + macAddress);
            }
            if (macAddress == null || "".equals(macAddress)) {
                macAddress = getNetInterfaceMac("w");
                Logger.log("7.0 wifi mac:" + macAddress);
            }
            // On SDK 23 and later a failed chain already yields "error", so the eth0 and WifiInfo
            // fallbacks below run only on older versions.
            if (macAddress == null || "".equals(macAddress)) {
                macAddress = "error";
            }
        }
        if (macAddress == null || "".equals(macAddress)) {
            macAddress = readEth0Mac();
        }
        if (macAddress == null || macAddress.equals("")) {
            macAddress = getWifiInfoMac();
        }
        if (macAddress != null && !"".equals(macAddress)) {
            // "error" is returned without saving, and the 02:00:00:00:00:00 value is mapped to
            // "error". Only a real address is stored, trimmed, though the value returned is
            // untrimmed.
            if ("error".equals(macAddress)) {
                return macAddress;
            }
            if ("02:00:00:00:00:00".equals(macAddress)) {
                macAddress = "error";
            } else {
                String confMac = macAddress;
                AppStorage.saveConf(confMac.trim());
            }
        } else {
            macAddress = "error";
        }
        return macAddress;
    }

    /**
     * Resolves both addresses on the calling thread, saves them together and also returns the
     * entity.
     */
    private MacEntity buildAndStoreDeviceInfo() {
        MacEntity macEntity = new MacEntity();
        macEntity.setLocalMac(resolveLocalMac());
        macEntity.setWifiMac(resolveWifiOnlyMac());
        AppStorage.saveMoaoc(macEntity);
        return macEntity;
    }

    /**
     * Same chain as resolveWifiMac, limited to the null-prefix sources and eth0, and nothing is
     * saved.
     */
    private String resolveLocalMac() {
        String macAddress = null;
        if (Build.VERSION.SDK_INT >= 23) {//6.0
            macAddress = readMacFromSysFile(null);
            Logger.log("6.0 local mac:" + macAddress);
            if (macAddress == null || "".equals(macAddress)) {
                macAddress = getNetInterfaceMac(null);
                Logger.log("7.0 local mac:" + macAddress);
            }
            if (macAddress == null || "".equals(macAddress)) {
                macAddress = "error";
            }
        }
        if (macAddress == null || "".equals(macAddress)) {
            macAddress = readEth0Mac();
        }
        if (macAddress != null && !"".equals(macAddress)) {
            if ("error".equals(macAddress)) {
                return macAddress;
            }
            if ("02:00:00:00:00:00".equals(macAddress)) {
                macAddress = "error";
            }
        } else {
            macAddress = "error";
        }
        return macAddress;
    }

    /**
     * On SDK 23 and later a failed chain already gives "error", so the WifiInfo and busybox
     * fallbacks apply only to older versions.
     */
    private String resolveWifiOnlyMac() {
        String macAddress = null;
        if (Build.VERSION.SDK_INT >= 23) {//6.0
            macAddress = readMacFromSysFile("w");
            Logger.log("6.0 wifi mac:" + macAddress);
            if (macAddress == null || "".equals(macAddress)) {
                macAddress = getNetInterfaceMac("w");
                Logger.log("7.0 wifi mac:" + macAddress);
            }
            if (macAddress == null || "".equals(macAddress)) {
                macAddress = "error";
            }
        }
        Logger.log("---------------wifi----------------------");
        Logger.log("-------wifi--------" + macAddress);
        if (macAddress == null || "".equals(macAddress)) {
            macAddress = getWifiInfoMac();
            Logger.log("-------getWifiMacAddress--------" + macAddress);
        }
        if (macAddress == null || "".equals(macAddress)) {
            macAddress = getBusyboxMac();
            Logger.log("-------getNetMacAddress--------" + macAddress);
        }
        if (macAddress == null || "".equals(macAddress)) {
            macAddress = "error";
        }
        if ("error".equals(macAddress)) {
            return macAddress;
        }
        if ("02:00:00:00:00:00".equals(macAddress)) {
            macAddress = "error";
        }
        return macAddress;
    }

    public void fetchMacWhenWifiReady() {
        wifiManager = (WifiManager) TVApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi is already on, the address is resolved synchronously on the caller's thread.
        if (wifiManager.isWifiEnabled()) {
            String macAddress = resolveWifiMac();
            notifyListener(macAddress);
        } else {
            Logger.log("正在打开wifi");
            // 打开wifi
            new AsyncTask<Object, Object, Boolean>() {
                @Override
                protected Boolean doInBackground(Object... params) {
                    // Enables Wi-Fi off the main thread; onPostExecute posts the delayed message
                    // whatever the returned result is.
                    return wifiManager.setWifiEnabled(true);
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    handler.sendEmptyMessageDelayed(0x10001, 2000);
                }
            }.execute();
        }
    }

    /**
     * Same flow as fetchMacWhenWifiReady, but saves a MacEntity and notifies no listener.
     */
    public void fetchDeviceInfoWhenWifiReady() {
        wifiManager = (WifiManager) TVApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            buildAndStoreDeviceInfo();
        } else {
            Logger.log("正在打开wifi");
            new AsyncTask<Object, Object, Boolean>() {
                @Override
                protected Boolean doInBackground(Object... params) {
                    return wifiManager.setWifiEnabled(true);
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    handler.sendEmptyMessageDelayed(0x10002, 2000);
                }
            }.execute();
        }
    }

    /**
     * Reads the whole file into a string through readAll.
     */
    public static String readFileToString(String fileName)
            throws IOException {

        FileReader in = new FileReader(fileName);
        String s = readAll(in);
        in.close();
        return s;
    }

    private void notifyListener(String mac) {
        if (listener != null) {
            listener.onMacResult(mac);
        }
    }

    /**
     * Takes the first output line containing "HWaddr" and keeps the text from just past that word
     * up to, but not including, the line's last character, then lowercases it. Leading spaces are
     * kept, and null comes back when no line matched or the command failed.
     */
    public String getBusyboxMac() {
        String mac = execAndFindLine("busybox ifconfig", "HWaddr");
        if (mac == null) {
            return null;
        }

        if (mac.length() > 0 && mac.contains("HWaddr")) {
            mac = mac.substring(mac.indexOf("HWaddr") + 6, mac.length() - 1);
        } else {
            mac = null;
        }
        return mac != null ? mac.toString().toLowerCase(Locale.ENGLISH) : null;
    }

    public void setListener(MacListener listener) {
        this.listener = listener;
    }

    /**
     * Joins every line of the file with no separator and lowercases the result; returns null when
     * the file is missing or a read fails.
     */
    public String readEth0Mac() {
        StringBuilder sb = new StringBuilder();
        File file = new File("/sys/class/net/eth0/address");
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String str = null;
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sb = null;
        } finally {
            if (reader != null) try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb != null ? sb.toString().toLowerCase(Locale.ENGLISH) : null;
    }

    public interface MacListener {
        void onMacResult(String mac);
    }

    /**
     * A stored address wins; otherwise, with any network available, the Wi-Fi-ready path runs, and
     * without a network the address is resolved at once.
     */
    public void loadMac() {
        String mac = AppStorage.loadConf();
        if (mac != null) {
            notifyListener(mac);
        } else {
            if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
                fetchMacWhenWifiReady();
            } else {
                String macAddress = resolveWifiMac();
                notifyListener(macAddress);
            }
        }
    }

    public String getWifiInfoMac() {
        // Returns whatever the connection info reports, which may be null or the fixed value the
        // resolvers turn into "error".
        WifiManager wifi = (WifiManager) TVApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        return mac;
    }

    /**
     * Matches an interface whose name equals the prefix joined to "lan0", ignoring case. It
     * formats each byte as two hex digits plus a colon, drops the final colon and lowercases, so
     * bytes 0x0A,0x1B give "0a:1b". Returns null when no interface matches, the hardware address
     * is null, or enumeration throws.
     */
    public static String getNetInterfaceMac(String netInterface) {
        String macAddress = null;
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase(netInterface + "lan0")) {
                    byte[] addr = networkInterface.getHardwareAddress();
                    if (addr == null) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) buf.append(String.format("%02X:", b));
                    if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                    return buf.toString().toLowerCase(Locale.ENGLISH);
                }
            }
        } catch (Exception e) {
            // interfaces not readable: no address
        }
        return macAddress;
    }

    /**
     * Returns the first output line containing findStr; when the output ends without a match the
     * loop leaves line null. Errors also give null, and the process is destroyed in every case.
     */
    public String execAndFindLine(String cmd, String findStr) {
        String line = null;
        Process p = null;
        BufferedReader input = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            input = new BufferedReader(ir);

            while ((line = input.readLine()) != null) {
                if (line != null && line.contains(findStr)) {
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            line = null;
        } finally {
            if (input != null) try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /**
     * Reads only the first output line (the loop breaks after one pass) and trims it. If that is
     * empty it takes the first 17 characters of the eth0 file, the length of a colon-separated
     * address. Because mac starts as "", a total failure returns "" rather than null.
     */
    public String readMacFromSysFile(String prefix) {
        String line = "";
        String mac = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            String cmd = "cat /sys/class/net/" + prefix + "lan0/address ";
            pp = Runtime.getRuntime().exec(cmd);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                }
                Logger.log("6.0mac------" + mac);
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        if (mac == null || "".equals(mac)) {
            try {
                mac = readFileToString("/sys/class/net/eth0/address").toLowerCase(Locale.ENGLISH).substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mac != null ? mac.toString().toLowerCase(Locale.ENGLISH) : null;
    }

    /**
     * Reads in 4096-character chunks until read returns -1, appending only the characters each
     * read actually filled.
     */
    public static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[0x1000];
        for (int r = rd.read(buf); r >= 0; r = rd.read(buf)) {
            sb.append(buf, 0, r);
        }
        return sb.toString();
    }

    /**
     * Strips the colons from the connected access point's BSSID, and returns null when it is null
     * or empty.
     */
    public static String getBssid(Context context) {
        String bssid = null;
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        bssid = info.getBSSID();
        if (bssid != null && !bssid.equals("")) {
            return bssid.replace(":", "");
        }
        return null;
    }

}
