/*
 * Mutable holder with no constructor logic: each field stays null or zero until its setter runs,
 * and only uuid, major and minor have getters.
 */
package com.qualelin.server.kinclient.ibeacon;

/**
 * 扫描到的一个 iBeacon：IBeaconHelper 从广播包解出，计划工作签到时按 uuid、major、minor 比对。
 */
public class IBeaconInfo {
    private String name;
    private String address;
    private String uuid;
    /**
     * major and minor are stored exactly as passed, with no range check, so comparisons see the
     * parser's raw values.
     */
    private int major;
    private int minor;
    private byte measuredPower;
    private int rssi;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setMeasuredPower(byte measuredPower) {
        this.measuredPower = measuredPower;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
