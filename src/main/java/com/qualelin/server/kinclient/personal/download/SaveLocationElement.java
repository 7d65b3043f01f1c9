/*
 * Reports the user's current location to the real-time-location endpoint as one POST. A caller
 * fills fourteen coordinate and address strings through setParams. The request base then reads the
 * map built by getParams, where each value sits under a key equal to its field name, with "os"
 * added. The response is not parsed.
 */
package com.qualelin.server.kinclient.personal.download;

import com.android.volley.Request;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传业主位置
 * 上传用户实时位置信息
 */

public class SaveLocationElement extends BaseElement<Object> {

    /**
     * Tag
     */
    private final String TAG = "SaveLocation";
    /**
     * Action
     */
    private String mAction;
    /**
     * URL
     */
    private String mUrl;
    /**
     * 请求参数
     */

    private String latitude;
    /**
     * Coordinates and address parts are kept as the caller's strings; nothing here validates,
     * trims or converts them.
     */
    private String longitude;
    private String formattedaddress;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String number;
    private String cityCode;
    private String adcode;
    private String aoiname;
    private String poiname;
    private String collectionTime;
    private String os;

    /**
     * 构造函数
     */
    public SaveLocationElement() {
        mAction = "Action.SaveLocation" + System.currentTimeMillis();
    }

    /**
     * All fourteen parameters are strings, so argument order is not checked by the compiler:
     * swapping latitude and longitude still compiles but sends each value under the other's key.
     */
    public void setParams(String latitude, String longitude, String formattedaddress, String country, String province, String city, String district,
                          String street, String number, String cityCode, String adcode, String aoiname, String poiname, String collectionTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.formattedaddress = formattedaddress;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.number = number;
        this.cityCode = cityCode;
        this.adcode = adcode;
        this.aoiname = aoiname;
        this.poiname = poiname;
        this.collectionTime = collectionTime;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/userHome/realTimeLocation",
                3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // Every key is put even when its value is null, so fields left unset remain as null
        // entries; HashMap keeps no insertion order, so the order of these puts has no effect.
        Map<String, Object> map = new HashMap<>();
        map.put("adcode", adcode);
        map.put("aoiname", aoiname);
        map.put("city", city);
        map.put("cityCode", cityCode);
        map.put("collectionTime", collectionTime);
        map.put("country", country);
        map.put("district", district);
        map.put("formattedaddress", formattedaddress);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("number", number);
        map.put("poiname", poiname);
        map.put("province", province);
        map.put("street", street);
        // The "os" entry is the literal "1" and does not come from setParams.
        map.put("os", "1");
        return map;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public Object parseResponse(String json) {
        return null;
    }
}
