package com.qualelin.server.kinclient.data;

/**
 * One picture attached to a work order, incident or step, as the server lists it.
 */
public class ImageInfo {
    private String url; // 图片地址

    public String getUrl() {
        return url;
    }
}
