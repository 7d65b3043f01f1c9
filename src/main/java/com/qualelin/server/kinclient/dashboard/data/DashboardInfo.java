/*
 * Holds one dashboard summary as a flat set of counters and times, filled by Gson from the JSON
 * that DashboardElement downloads. Gson matches each field by its own name to a JSON key, so a key
 * that is absent leaves an int at 0 and a String at null. Each time value arrives as an int plus a
 * String form, and the two are set independently, so nothing here keeps them consistent.
 */
package com.qualelin.server.kinclient.dashboard.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

public class DashboardInfo extends BaseDataInfo {
    /**
     * Paired with avgReceiveTimeStr below. The same int-plus-String pattern repeats for
     * avgWorkTime, overTime and workTime, while the counts have no String form.
     */
    private int avgReceiveTime;
    private String avgReceiveTimeStr;
    private int avgWorkTime;
    private String avgWorkTimeStr;
    private int finishCount;
    private int overCount;
    private int overTime;
    private String overTimeStr;
    private int receiveCount;
    private int unqualified;
    private int workCount;
    private int workTime;
    private String workTimeStr;

    /**
     * No no-argument constructor exists, so Gson creates the instances parsed in DashboardElement
     * without running this one. Only code that constructs the object directly passes the type to
     * the base class.
     */
    public DashboardInfo(int type) {
        super(type);
    }

    public int getAvgReceiveTime() {
        return avgReceiveTime;
    }

    public void setAvgReceiveTime(int avgReceiveTime) {
        this.avgReceiveTime = avgReceiveTime;
    }

    public String getAvgReceiveTimeStr() {
        return avgReceiveTimeStr;
    }

    public void setAvgReceiveTimeStr(String avgReceiveTimeStr) {
        this.avgReceiveTimeStr = avgReceiveTimeStr;
    }

    public int getAvgWorkTime() {
        return avgWorkTime;
    }

    public void setAvgWorkTime(int avgWorkTime) {
        this.avgWorkTime = avgWorkTime;
    }

    public String getAvgWorkTimeStr() {
        return avgWorkTimeStr;
    }

    public void setAvgWorkTimeStr(String avgWorkTimeStr) {
        this.avgWorkTimeStr = avgWorkTimeStr;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getOverCount() {
        return overCount;
    }

    public void setOverCount(int overCount) {
        this.overCount = overCount;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public String getOverTimeStr() {
        return overTimeStr;
    }

    public void setOverTimeStr(String overTimeStr) {
        this.overTimeStr = overTimeStr;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public int getUnqualified() {
        return unqualified;
    }

    public void setUnqualified(int unqualified) {
        this.unqualified = unqualified;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public int getWorkTime() {
        return workTime;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }

    public String getWorkTimeStr() {
        return workTimeStr;
    }

    public void setWorkTimeStr(String workTimeStr) {
        this.workTimeStr = workTimeStr;
    }
}
