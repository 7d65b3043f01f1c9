/*
 * A business-line row for a picker list. Its constructor passes the view type to the adapter item
 * base class. It holds the id, name and code from the server plus a select flag that the picker
 * toggles.
 */
package com.qualelin.server.kinclient.auth.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 业务: one business line of a company. select is the picker's check state.
 */
public class BusinessInfo extends BaseDataInfo {
    private String id;
    private String busName;
    private String busCode;
    /**
     * Local check state, not server data. It starts false and changes only through setSelect.
     */
    private boolean select;

    public BusinessInfo(int type) {
        super(type);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
