package com.velbelia.tools.views.pulltorefresh.adapter;

import java.io.Serializable;

/**
 * Base of the list entries: dateType is the adapter's view type (0 a content row by default, the
 * other values headers, footers and empty rows as each adapter defines them).
 */
public class BaseDataInfo implements Serializable {

    private int dateType;

    public BaseDataInfo() {
    }

    public BaseDataInfo(int dateType) {
        this.dateType = dateType;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }
}
