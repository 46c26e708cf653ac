/*
 * Device description with model, brand, version and serial strings. Model and serial have setters,
 * while brand and version are only read here and stay null unless reflection fills them.
 */
package com.pelsatro.goddess.publics.entity;

import lib.common.base.entity.BaseEntity;

/**
 * describe : 保存 设备信息
 */
public class DeviceInfo2 extends BaseEntity {

    private String model;
    private String brand;
    private String version;
    private String serial;

    public void setModel(String model) {

        this.model = model;
    }

    public void setSerial(String serial) {

        this.serial = serial;
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        return model;
    }

    public String getSerial() {
        return serial;
    }

    public String getBrand() {
        return brand;
    }

}
