/*
 * Reports device details read directly from android.os.Build. It also supplies a device UUID that
 * is built once, saved in AppStorage and reused afterwards.
 */
package com.pelsatro.goddess.live.bean;

import android.os.Build;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.favorite.AppStorage;

import java.util.UUID;

public class DeviceInfo {
    private String manufacturer;
    private String model;
    private String product;
    private String release;
    private String serial;

    /**
     * 生成并保存uuid
     */
    private String setUUID() {
        // The high 64 bits come from the hash of TVApplication.deviceId. The low 64 bits are the
        // model hash shifted into the upper half, OR-ed with the serial hash. For example, model
        // hash 1 and serial hash 2 give low bits 0x0000000100000002.
        String uuid = new UUID(TVApplication.deviceId.hashCode(), (long) getModel().hashCode() << 32 | getSerial()
                .hashCode()).toString();

        Logger.info("uuid=" + uuid);
        AppStorage.saveConchuu(uuid);
        return uuid;

    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getSerial() {
        return Build.SERIAL;
    }

    public String getUUID() {
        String uuid = AppStorage.loadConchuu();
        // Any non-null stored value is returned as it is; only null leads to generating and saving
        // a new one.
        if (uuid != null) {
            return uuid;
        }

        return setUUID();
    }
}
