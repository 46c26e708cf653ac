/*
 * Central store for app settings and persisted objects, spread over three backends. Static getters
 * and setters wrap helperSharedPreferences and the default SharedPreferences. Hidden files in the
 * app cache directory hold Base64 text of Java-serialized or CryptoUtil-encrypted data. Instance
 * methods keep favourite channel lists, a single channel and a config object in preferences, under
 * keys derived from a mainCode. Those instance methods use the singleton context set by whichever
 * factory runs first. Favourite edits follow a read-modify-write cycle: getChannelList
 * deserializes and sorts, the method changes the list, and saveChannelList serializes it back.
 */
package com.pelsatro.goddess.publics.favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import app.common.util.CryptoUtil;
import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.ConfigFile;
import com.pelsatro.goddess.publics.entity.MacEntity;
import com.pelsatro.goddess.publics.utils.CacheCleaner;
import com.pelsatro.goddess.publics.utils.CacheDirProvider;
import com.pelsatro.goddess.publics.utils.CharSequenceUtils;
import com.pelsatro.goddess.publics.utils.FileUtils;
import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AppStorage {

    /**
     * Lazily created singleton; its context comes from the first factory call and is never
     * replaced afterwards.
     */
    private static AppStorage instance;
    private Context context;
    public static final String USER_CLIENT = "client";
    /**
     * Suffix appended to a mainCode, so each mainCode gets its own favourites entry; mainCode
     * "abc" stores its list under "abcchannelList".
     */
    public static final String CHANNEL_LIST_FAV = "channelList";
    public static final String CHANNEL_NUMBER = "channelNumber";
    public static final String CHANNELID = "channelID";

    public static final String SCREEN_TYPE = "ScreenType";
    public static final String CHANNEL_VIEW_STYLE = "ChannelViewStyle1";

    public static final String TIME_SHOW = "time_show";
    public static final String CHANNEL_LOGO_CLOSE = "channel_logo_close";
    public static final String SPEED_OPEN_CLOSE = "speed_open_close";
    public static final String LOAD_OPEN_CLOSE = "load_open_close";
    public static final String CUSTOM_OPEN_CLOSE = "custom_open_close";

    public static final String APP_TYPE_KEY = "type_app";
    public static final String APP_DATA_KEY = "data_app";


    public static final String DECODE_HARD = "decode_hs";

    /**
     * Both factories are synchronized so only one instance is ever built. getDefaultInstance binds
     * it to the application object. A later getInstance call with another context returns the
     * existing instance with its original context.
     */
    public static synchronized AppStorage getDefaultInstance() {
        if (instance == null) {
            instance = new AppStorage();
            instance.context = TVApplication.getInstance();
        }
        return instance;
    }

    public static synchronized AppStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AppStorage();
            instance.context = context;
        }
        return instance;
    }

    /**
     * Reads through getIntPrefOrZero, so on API 21 and above this returns 0 whatever setDecodeHs
     * stored.
     */
    public static int getDecodeHs() {
        return getIntPrefOrZero(DECODE_HARD, TVApplication.getInstance());
    }


    public static boolean isCustomOpenClose() {
        return helperSharedPreferences.getBoolean(CUSTOM_OPEN_CLOSE, TVApplication.getInstance());
    }

    /**
     * APP类型
     */
    public static String getAppType() {
        return helperSharedPreferences.getString(APP_TYPE_KEY, TVApplication.getInstance());
    }


    public static String getDataApp() {
        return helperSharedPreferences.getString(APP_DATA_KEY, TVApplication.getInstance());
    }


    /**
     * 设置APP类型
     */
    public static void setAppType(String appType) {
        helperSharedPreferences.put(APP_TYPE_KEY, appType, TVApplication.getInstance());
    }

    public static void setDataApp(String appType) {
        helperSharedPreferences.put(APP_DATA_KEY, appType, TVApplication.getInstance());
    }


    public static void setTimeShow(boolean isShow) {
        helperSharedPreferences.put(TIME_SHOW, isShow, TVApplication.getInstance());
    }

    public static void setChannelLogoClose(boolean isClose) {
        helperSharedPreferences.put(CHANNEL_LOGO_CLOSE, isClose, TVApplication.getInstance());
    }

    public static void setSpeedOpenClose(boolean isClose) {
        helperSharedPreferences.put(SPEED_OPEN_CLOSE, isClose, TVApplication.getInstance());
    }

    public static boolean isSpeedOpenClose() {
        return helperSharedPreferences.getBoolean(SPEED_OPEN_CLOSE, TVApplication.getInstance());
    }

    public static void setLoadOpenClose(boolean isClose) {
        helperSharedPreferences.put(LOAD_OPEN_CLOSE, isClose, TVApplication.getInstance());
    }

    public static boolean isLoadOpenClose() {
        return helperSharedPreferences.readBoolean(LOAD_OPEN_CLOSE, TVApplication.getInstance());
    }

    public static boolean isTimeShow() {
        return helperSharedPreferences.readBoolean(TIME_SHOW, TVApplication.getInstance());
    }

    public static boolean isChannelLogoClose() {
        return helperSharedPreferences.getBoolean(CHANNEL_LOGO_CLOSE, TVApplication.getInstance());
    }

    /**
     * When nothing is stored, getIntPreference supplies a default that depends on the package
     * name.
     */
    public static int getChannelViewStyle() {
        return getIntPreference(CHANNEL_VIEW_STYLE, TVApplication.getInstance());
    }

    public static void setChannelViewStyle(int style) {
        helperSharedPreferences.put(CHANNEL_VIEW_STYLE, style, TVApplication.getInstance());
    }

    /**
     * Reads the default SharedPreferences directly, giving 0 when the key is unset.
     */
    public static int getScreenType() {
        return getIntPref(SCREEN_TYPE, TVApplication.getInstance());
    }

    public static void setScreenType(int screenType) {
        helperSharedPreferences.put(SCREEN_TYPE, screenType, TVApplication.getInstance());
    }

    public static int getChannelId() {
        return helperSharedPreferences.getInt(CHANNELID, TVApplication.getInstance());
    }

    public static void setChannelId(int channelId) {
        helperSharedPreferences.put(CHANNELID, channelId, TVApplication.getInstance());
    }


    public static void setDecodeHs(int decodeHs) {
        helperSharedPreferences.put(DECODE_HARD, decodeHs, TVApplication.getInstance());
    }


    public static final String PREFERENCE_MAC_TIME = ".moaoc";

    /**
     * Reads .moaoc from the app cache directory as text and joins its lines without separators. It
     * then Base64-decodes the result and deserializes a MacEntity.
     */
    public static MacEntity loadMoaoc() {
        StringBuilder sbLog = new StringBuilder();
        String res = null;
        try {
            //创建文件流
            File dir = CacheDirProvider.getAppCacheDir(TVApplication.getInstance(), true);
            File sdFile = new File(dir, PREFERENCE_MAC_TIME);
            Logger.debug("sdfile=" + sdFile);
            // A missing file leaves res null, which produces a fresh MacEntity below rather than
            // null.
            if (sdFile.exists()) {
                FileInputStream fis = new FileInputStream(sdFile);
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sbLog.append(line);
                    }
                    res = sbLog.toString();
                } finally {
                    // Closing the file stream in finally releases it even when a read fails
                    // partway.
                    fis.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Outcomes: an unreadable or absent file gives a new MacEntity; content of three
        // characters or fewer gives null; undecodable data or a different stored type also gives a
        // new MacEntity.
        if (res != null) {
            if (res.length() > 3) {
                //密文还原
                byte[] asBytes = Base64.decode(res, 0);
                ByteArrayInputStream bais = new ByteArrayInputStream(asBytes);
                ObjectInputStream ois;
                try {
                    ois = new ObjectInputStream(bais);
                    // A ClassCastException from a different stored type falls into the generic
                    // catch, like any stream error.
                    return (MacEntity) ois.readObject();
                } catch (Exception e) {
                    return new MacEntity();
                }
            } else
                return null;
        } else {
            MacEntity fd = new MacEntity();
            return fd;
        }
    }

    /**
     * Java-serializes data, Base64-encodes it and writes the text to .moaoc, replacing earlier
     * content. It returns false on any IOException, which includes NotSerializableException if the
     * object graph holds a non-serializable type.
     */
    public static boolean saveMoaoc(MacEntity data) {
        //将对象写到文件
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(data);    //写入 object
            byte[] bytes = baos.toByteArray();
            String fd = new String(Base64.encode(bytes, 0));

            File foler = CacheDirProvider.getAppCacheDir(TVApplication.getInstance(), true);

            Logger.debug(foler.toString());
            File file1 = new File(foler.toString());
            //删除原有的
            if (file1.exists())
                file1.delete();

            // File.delete on a directory removes it only when it is empty, so existing files
            // survive. mkdirs then guarantees the directory exists before the file is opened.
            file1.mkdirs();
            File conf = new File(file1 + File.separator + PREFERENCE_MAC_TIME);
            // FileOutputStream truncates an existing file, so the new text fully replaces the old.
            FileOutputStream fos = new FileOutputStream(conf);
            try {
                fos.write(fd.getBytes());
            } finally {
                fos.close();
            }
            Logger.debug(" save sd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }


        return true;
    }

    public static final String PREFERENCE_CONCHUU = ".conchuu";

    /**
     * 保存字符串到 .conchuu
     */
    public static boolean saveConchuu(String str) {
        //将对象写到文件
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            // The String goes through ObjectOutputStream, so the file holds a serialized String
            // that loadConchuu must read back with readObject, not as plain text.
            oos = new ObjectOutputStream(baos);
            oos.writeObject(str);    //写入 object
            byte[] bytes = baos.toByteArray();
            String fd = new String(Base64.encode(bytes, 0));

            File foler = CacheDirProvider.getAppCacheDir(TVApplication.getInstance(), true);

            Logger.debug(foler.toString());
            File file1 = new File(foler.toString());
            //删除原有的
            if (file1.exists())
                file1.delete();

            file1.mkdirs();
            File conf = new File(file1 + File.separator + PREFERENCE_CONCHUU);
            FileOutputStream fos = new FileOutputStream(conf);
            try {
                fos.write(fd.getBytes());
            } finally {
                fos.close();
            }
            Logger.debug(" save sd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }


        return true;
    }

    /**
     * 读取 .conchuu 中保存的字符串
     */
    public static String loadConchuu() {
        StringBuilder sbLog = new StringBuilder();
        String res = null;
        try {
            //创建文件流
            File dir = CacheDirProvider.getAppCacheDir(TVApplication.getInstance(), true);
            File sdFile = new File(dir, PREFERENCE_CONCHUU);
            Logger.debug("sdfile=" + sdFile);
            // There is no existence check here, so a missing file throws FileNotFoundException. It
            // is caught as an IOException, leaving res null and making the method return null.
            FileInputStream fis = new FileInputStream(sdFile);
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String line;
                while ((line = br.readLine()) != null) {
                    sbLog.append(line);
                }
                res = sbLog.toString();
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null is returned for a missing file, content of three characters or fewer, undecodable
        // data, or a stored object that is not a String.
        if (res != null) {
            if (res.length() > 3) {
                //密文还原
                byte[] asBytes = Base64.decode(res, 0);
                ByteArrayInputStream bais = new ByteArrayInputStream(asBytes);
                ObjectInputStream ois;
                try {
                    ois = new ObjectInputStream(bais);
                    return (String) ois.readObject();
                } catch (Exception e) {
                    return null;
                }
            } else
                return null;
        } else
            return null;
    }

    /**
     * Stores the serialized ConfigFile as Base64 text under the "configFile" key, using the
     * singleton context. It returns false only when serialization throws.
     */
    public boolean saveConfig(ConfigFile configFile) {
        //将对象写到文件
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(configFile);    //写入 object
            byte[] bytes = baos.toByteArray();
            helperSharedPreferences.put("configFile", new String(Base64.encode(bytes, 0)), context);
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * An empty stored string means nothing was saved and gives null; stream or cast failures also
     * give null.
     */
    public ConfigFile getConfig() {
        String fd = helperSharedPreferences.getString("configFile", context);
        //密文还原
        if (fd.equals("")) return null;
        byte[] asBytes = Base64.decode(fd, 0);
        ByteArrayInputStream bais = new ByteArrayInputStream(asBytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            return (ConfigFile) ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public final static String PREFERENCE_CONF = ".conf";

    public static void saveMagic(String code, Context mContext) {
        // The key is built from the code itself, so code "X1" is stored as value "X1" under key
        // "X1magie".
        helperSharedPreferences.put(code + "magie", code, mContext);
    }

    public static boolean isMagicMatch(String code, Context mContext) {
        // This matches only when saveMagic was earlier called with this exact code, since key and
        // expected value both derive from it. An empty stored value always gives false.
        String fd = helperSharedPreferences.getString(code + "magie", mContext);
        if (!TextUtils.isEmpty(fd) && code.equals(fd))
            return true;
        else
            return false;
    }

    /**
     * 加载缓存
     */
    public static String loadConf() {
        // Outcomes: a missing file or read error, or content of three characters or fewer, returns
        // null. Content that neither key can decrypt returns "error". Anything else is the
        // decrypted text in lower case.
        StringBuilder sbLog = new StringBuilder();
        String res = null;
        try {
            //创建文件流
            File dir = CacheDirProvider.getAppCacheDir(TVApplication.getInstance(), true);
            File sdFile = new File(dir, PREFERENCE_CONF);
            Logger.debug("sdfile=" + sdFile);
            // A missing .conf throws FileNotFoundException, which the IOException catch turns into
            // a null result.
            FileInputStream fis = new FileInputStream(sdFile);

            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = br.readLine()) != null) {
                sbLog.append(line);
            }

            res = sbLog.toString();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (res != null) {
            if (res.length() > 3) {
                //密文还原
                String fd = decrypt(res, TVApplication.deviceId);
                if(fd==null){
                    fd=decrypt(res, "com.forcetech.android");
                }
               if(fd==null){
                  return "error";
               }

                // Locale.ENGLISH makes lowercasing independent of the device locale; Turkish rules
                // would map "I" to a dotless i.
                return fd.toLowerCase(Locale.ENGLISH);
            } else
                return null;
        } else
            return null;
    }


    /**
     * 加密保存数据
     */
    public static void saveConf(String content) {
        try {
            new CryptoUtil();
            // Encrypts with the device id, so loadConf can read the file back with its first key.
            // Any IOException is caught and ignored, so callers get no failure signal.
            String data = CryptoUtil.encrypt(content, TVApplication.deviceId);
            File foler = CacheDirProvider.getAppCacheDir(TVApplication.getInstance(), true);

            Logger.debug(foler.toString());
            File file1 = new File(foler.toString());
            //删除原有的
            if (file1.exists())
                file1.delete();

            file1.mkdirs();
            FileOutputStream fos = new FileOutputStream(file1 + File.separator + PREFERENCE_CONF);
            try {
                fos.write(data.getBytes());
            } finally {
                fos.close();
            }

            Logger.debug(" save sd");
        } catch (IOException e) {
        }
    }


    public User getUser() {
        Gson gson = new Gson();
        // The client file sits in the app cache directory and holds JSON encrypted with the fixed
        // literal key; saveUser writes it.
        String fd = FileUtils.readFile(getClientFile(context, USER_CLIENT));

        Logger.debug("===============================" + fd);
        // Empty file content as judged by CharSequenceUtils gives null instead of an attempt to
        // parse.
        if (CharSequenceUtils.isEmpty(fd))
            return null;
        else {
            return gson.fromJson(CryptoUtil.decrypt(fd, "com.forcetech.android"), User.class);
        }
    }

    public void saveUser(User user) {
        Gson gson = new Gson();
        String str = gson.toJson(user);

        // Uses the same fixed literal key that getUser decrypts with, so the two stay symmetric.
        String fd = CryptoUtil.encrypt(str, "com.forcetech.android");
        FileUtils.overwriteFile(getClientFile(context, USER_CLIENT), fd);
    }





    /**
     * 读取保存的用户信息
     */
    public static User loadUserInfo() {

        // Reads the .info file from the CacheCleaner directory, whose content is layered: decrypt
        // with the fixed literal key, then Base64-decode, then deserialize a User.
        User ml = new User();
        StringBuilder sbLog = new StringBuilder();
        String res = null;
        try {
            //创建文件流
            File dir = CacheCleaner.getCacheDirectory(TVApplication.getInstance(), true);
            File sdFile = new File(dir, ".info");
            Logger.debug("sdfile=" + sdFile);
            // If the file is absent, res stays null and the result comes from getUser instead.
            if (sdFile.exists()) {
                FileInputStream fis = new FileInputStream(sdFile);
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sbLog.append(line);
                    }

                    res = sbLog.toString();
                } finally {
                    fis.close();
                }
            }

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.debug("strUser==============" + res);
        if (res != null) {
            // Content of one character or less also falls back to getUser.
            if (res.length() > 1) {
                new CryptoUtil();
                String strUser = CryptoUtil.decrypt(res, "com.forcetech.android");
                Logger.debug("strUser==============" + strUser);
                // A null decrypt result returns the blank User created at the start, not the
                // getUser fallback.
                if (strUser == null) {
                    return ml;
                }
                byte[] asBytes = Base64.decode(strUser, 0);


                ByteArrayInputStream bais = new ByteArrayInputStream(asBytes);
                ObjectInputStream ois;
                try {
                    ois = new ObjectInputStream(bais);
                    ml = (User) ois.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug(e);
                    // Deserialization failures fall back to the client-file copy;
                    // getDefaultInstance makes sure a singleton with a context exists first.
                    return getDefaultInstance().getUser();
                }


            } else
                return getDefaultInstance().getUser();
        } else {
            return getDefaultInstance().getUser();
        }

        return ml;
    }


    public void removeSetting(String key) {
        helperSharedPreferences.remove(key, context);
    }

    public boolean containsChannel(Channel channel, String mainCode) {
        // Matching uses only the channel number, not object equality.
        List<Channel> list = getChannelList(mainCode);

        if (list == null) return false;

        boolean bFind = false;
        for (int i = 0; i < list.size(); i++) {
            Channel ch = list.get(i);
            if (ch.getChannelNumber() == channel.getChannelNumber()) {
                bFind = true;
                break;
            }
        }


        return bFind;
    }

    /**
     * Returns true if this channel was added to favorites.
     */
    public boolean toggleChannel(Channel channel, String mainCode) {
        // Entries whose channel number matches are removed, giving false; if none match, the
        // channel is appended, giving true. The list is saved either way.
        List<Channel> list = getChannelList(mainCode);
        boolean result;

        if (list == null) {
            list = new ArrayList<Channel>();

            list.add(channel);
            saveChannelList(list, mainCode);
            return true;
        }

        boolean bFind = false;
        for (int i = 0; i < list.size(); i++) {
            Channel ch = list.get(i);
            if (ch.getChannelNumber() == channel.getChannelNumber()) {
                list.remove(i);
                bFind = true;
            }
        }

        if (bFind) {
            result = false;
            saveChannelList(list, mainCode);
        } else {
            list.add(channel);
            result = true;
            saveChannelList(list, mainCode);
        }
        return result;
    }

    /**
     * Returns true if this channel was added to favorites.
     */
    public boolean refreshChannel(Channel channel, String mainCode) {
        // Drops the first entry with the same channel number and appends the given channel, so a
        // stored favourite is replaced by the newer object. Position is irrelevant because
        // getChannelList sorts on every read. Always returns true.
        List<Channel> list = getChannelList(mainCode);

        if (list == null) {
            list = new ArrayList<Channel>();

            list.add(channel);
            saveChannelList(list, mainCode);
            return true;
        }

        for (int i = 0; i < list.size(); i++) {
            Channel ch = list.get(i);
            if (ch.getChannelNumber() == channel.getChannelNumber()) {
                list.remove(i);
                break;
            }
        }


        list.add(channel);
        saveChannelList(list, mainCode);

        return true;
    }

    /**
     * remove favorite
     */
    public boolean removeChannel(Channel channel, String mainCode) {
        List<Channel> list = getChannelList(mainCode);

        boolean bRemove = false;
        for (int i = 0; i < list.size(); i++) {
            Channel ch = list.get(i);
            if (ch.getChannelNumber() == channel.getChannelNumber()) {
                list.remove(i);
                bRemove = true;
            }
        }

        // Saving happens only when something was removed, so a miss leaves preferences untouched.
        if (bRemove)
            saveChannelList(list, mainCode);

        return bRemove;
    }

    public Channel getChannel(String mainCode) {
        Gson gson = new Gson();
        // The single channel is stored under the bare mainCode, apart from the favourites list
        // stored under mainCode plus the list suffix.
        String fd = helperSharedPreferences.getString(mainCode, context);
        if (fd.equals(""))
            return null;
        Logger.debug(fd);

        // Stored text is encrypted JSON from saveChannel, decrypted with the same fixed literal
        // key.
        String str = CryptoUtil.decrypt(fd, "com.forcetech.android");
        Logger.debug("===============================" + fd);


        if (CharSequenceUtils.isEmpty(fd))
            return null;
        else {
            return gson.fromJson(str, Channel.class);
        }
    }

    public boolean saveChannel(String mainCode, Channel channel) {

        // Passing null clears the stored channel and reports false; otherwise it stores encrypted
        // JSON and reports true.
        if (channel == null) {
            helperSharedPreferences.remove(mainCode, context);
            return false;
        } else {
            Gson gson = new Gson();
            String str = gson.toJson(channel);
            String fd = CryptoUtil.encrypt(str, "com.forcetech.android");
            helperSharedPreferences.put(mainCode, fd, context);
            return true;
        }
    }

    /**
     * Java-serializes the whole list and stores its Base64 text under mainCode plus the list
     * suffix. Failures are logged and return false.
     */
    public boolean saveChannelList(List<Channel> list, String mainCode) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(list);    //写入  object
            byte[] bytes = baos.toByteArray();
            helperSharedPreferences.put(mainCode + CHANNEL_LIST_FAV, new String(Base64.encode(bytes, 0)), context);
        } catch (IOException e) {
            Logger.error("Save Fav list err " + e);
            return false;
        }
        return true;
    }

    public List<Channel> getChannelList(String mainCode) {

        // Returns an empty list when nothing is stored or on any decode or cast failure, and never
        // returns null on these paths.
        String fd = helperSharedPreferences.getString(mainCode + CHANNEL_LIST_FAV, context);

        if (fd.equals(""))
            return new ArrayList<Channel>();
        byte[] asBytes = Base64.decode(fd, 0);
        ByteArrayInputStream bais = new ByteArrayInputStream(asBytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            List<Channel> list = (List<Channel>) ois.readObject();

            Collections.sort(list, new Comparator<Channel>() {
                @Override
                public int compare(Channel lhs, Channel rhs) {
                    // Sorts by ascending channel number: 5 against 12 gives -7, placing 5 first.
                    int res = lhs.getChannelNumber() - rhs.getChannelNumber();
                    return res;
                }
            });

            return list;
        } catch (Exception e) {
            return new ArrayList<Channel>();
        }
    }

    public void setChannelNumber(String channelNumber) {

        // Stored as a String through the singleton context; getChannelNumber2 reads it back.
        helperSharedPreferences.put(CHANNEL_NUMBER, channelNumber, context);
    }


    public String getChannelNumber2() {
        String fd = helperSharedPreferences.getString(CHANNEL_NUMBER, context);
        // An empty stored value is reported as null, so callers can test for an unset channel
        // number.
        return fd.equals("") ? null : fd;
    }

    private File getClientFile(Context context, String file) {
        File clientDir;
        // The context parameter shadows the field; callers pass the singleton context, and the
        // file is named by the second argument inside the app cache directory.
        File sdCardDir = CacheDirProvider.getAppCacheDir(context, true);
        Logger.debug("sdCardDir:" + sdCardDir);
        clientDir = new File(sdCardDir, file);
        return clientDir;
    }

    private static int getIntPref(String pref, Context context) {
        // Default SharedPreferences, with 0 when the key is unset.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mPrefs.getInt(pref, 0);
    }

    private static String decrypt(String s, String key) {
        new CryptoUtil();
        return CryptoUtil.decrypt(s, key);
    }


    /**
     * 获取配置
     */
    private static int getIntPreference(String key, Context context) {
        // The default for an unset key depends on the package: 1 for one specific package name, 3
        // for any other. An unset channel view style therefore reads 1 in that package and 3
        // elsewhere.
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        if ("com.pelsatro.mainfunbox".equals(TVApplication.getInstance().getPackageName())) {
            return sharedPreferences.getInt(key, 1);
        }
        return sharedPreferences.getInt(key, 3);
    }

    /**
     * On API 21 and above this returns 0 without reading preferences; below that, it reads the key
     * with a default of 0.
     */
    private static int getIntPrefOrZero(String prefKey, Context context) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0 : mPrefs.getInt(prefKey, 0);
    }
}
