// Stand-in for com.huishi.auxc.assist.helperSharedPreferences (huishi helper library, not served):
// static helpers over the default SharedPreferences, Context last. f = getString, a = putString
// are the obfuscated names the callers use.
package com.huishi.auxc.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class helperSharedPreferences {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static String f(String key, Context context) {
        return getString(key, context);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void a(String key, String value, Context context) {
        putString(key, value, context);
    }

    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean readBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(String key, Integer value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putValue(String key, int value, Context context) {
        putInt(key, value, context);
    }

    /** Stores String, Boolean, Integer, Long or Float values under their own type. */
    public static void put(String key, Object value, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void remove(String key, Context context) {
        prefs(context).edit().remove(key).apply();
    }

    public static void removeValue(String key, Context context) {
        remove(key, context);
    }

    /** Writes the stored string back, so listeners see the key as updated. */
    public static void updateKey(String key, Context context) {
        putString(key, getString(key, context), context);
    }

    /** A List<String> serialised and Base64-encoded into one string. */
    public static void saveObject(String key, List<String> list, Context context) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<>(list));
            out.close();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The list saved by saveObject, or null when none is stored or it cannot be read. */
    public static Object readObject(String key, Context context) {
        String data = getString(key, context);
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static Object read(String key, Context context) {
        return readObject(key, context);
    }
}
