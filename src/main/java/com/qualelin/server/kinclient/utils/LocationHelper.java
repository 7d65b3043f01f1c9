package com.qualelin.server.kinclient.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.personal.download.SaveLocationElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定位: the home screen locates the user through AMap while it is open, keeps the latest fix in
 * CacheUtil and reports each fix to the server (SaveLocationElement).
 */
public class LocationHelper {

    private static final String TAG = "LocationHelper";
    private static final long LOCATION_INTERVAL = 60 * 1000;

    private static LocationHelper mInstance;

    private AMapLocationClient mLocationClient;
    private SaveLocationElement mSaveLocationElement;

    private LocationHelper() {
    }

    public static synchronized LocationHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LocationHelper();
        }
        return mInstance;
    }

    public void init(Context context) {
        destroy();
        mSaveLocationElement = new SaveLocationElement();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(LOCATION_INTERVAL);
        option.setNeedAddress(true);
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location == null) {
                    return;
                }
                if (location.getErrorCode() != 0) {
                    LogUtil.e(TAG, "location error: " + location.getErrorCode() + ", " + location.getErrorInfo());
                    return;
                }
                CacheUtil.setMapLocationInfo(location);
                saveLocation(location);
            }
        });
    }

    public void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    public void destroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mSaveLocationElement != null) {
            VolleyUtil.getInstance().cancelPendingRequests(mSaveLocationElement);
        }
    }

    private void saveLocation(AMapLocation location) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
        mSaveLocationElement.setParams(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                location.getAddress(), location.getCountry(), location.getProvince(), location.getCity(), location.getDistrict(),
                location.getStreet(), location.getStreetNum(), location.getCityCode(), location.getAdCode(),
                location.getAoiName(), location.getPoiName(), time);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mSaveLocationElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "save location failed: " + error);
            }
        }));
    }
}
