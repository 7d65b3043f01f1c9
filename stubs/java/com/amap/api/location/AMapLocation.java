package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/**
 * Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location), which no registry
 * serves: an Android Location with AMap's error code/info and the address parts that Android's
 * Geocoder gives (AMap's city and area codes have no Android counterpart: null).
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** no location permission */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** no location provider enabled */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String address;
    private Address place;

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    void setPlace(Address place) {
        this.place = place;
    }

    public String getCountry() {
        return place == null ? null : place.getCountryName();
    }

    public String getProvince() {
        return place == null ? null : place.getAdminArea();
    }

    public String getCity() {
        return place == null ? null : place.getLocality();
    }

    public String getDistrict() {
        return place == null ? null : place.getSubLocality();
    }

    public String getStreet() {
        return place == null ? null : place.getThoroughfare();
    }

    public String getStreetNum() {
        return place == null ? null : place.getSubThoroughfare();
    }

    public String getCityCode() {
        return null;
    }

    public String getAdCode() {
        return null;
    }

    public String getAoiName() {
        return place == null ? null : place.getPremises();
    }

    public String getPoiName() {
        return place == null ? null : place.getFeatureName();
    }
}
