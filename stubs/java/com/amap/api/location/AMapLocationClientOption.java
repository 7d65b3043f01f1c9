package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api.location), which no
 * registry serves: how often to locate and whether to look up the address (AMap's defaults).
 */
public class AMapLocationClientOption {
    private long interval = 2000;
    private boolean needAddress = true;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
