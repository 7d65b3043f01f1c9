package com.qualelin.server.kinclient.repair.data;

import com.qualelin.server.kinclient.data.ImageInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.List;

/**
 * 工单记录列表的一项；IncidentInfo(1) 是列表末尾"没有更多"的行
 */
public class IncidentInfo extends BaseDataInfo {
    private String id;
    private String description;
    private String createTimeStr;
    private String woStatusStr;
    private String valet;
    private List<ImageInfo> imgList;

    public IncidentInfo() {
    }

    public IncidentInfo(int dateType) {
        super(dateType);
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getWoStatusStr() {
        return woStatusStr;
    }

    public String getValet() {
        return valet;
    }

    public List<ImageInfo> getImgList() {
        return imgList;
    }
}
