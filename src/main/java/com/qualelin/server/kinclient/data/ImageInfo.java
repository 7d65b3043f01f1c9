/*
 * Holds a single image URL in a Serializable object, readable only through getUrl.
 */
package com.qualelin.server.kinclient.data;

import java.io.Serializable;

/**
 * 工单/记录里的一张图片（服务端给出的访问地址）
 */
public class ImageInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
