package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationListener (com.amap.api.location), which no
 * registry serves: receives each fix (or error) on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
