/*
 * Carries one event as an int code, chosen from the numbered constants below, plus an optional
 * payload object that receivers read back through the getters.
 */
package com.qualelin.server.kinclient.utils;

public class EventUtil {

    /**
     * Expected to be one of the EVENT_ constants, whose values 1 to 10 are all distinct, but any
     * int is accepted.
     */
    private int event;

    public static final int EVENT_ADD_HOUSE = 1;

    public static final int EVENT_SWITCH_PROJECT_HOUSE = 2;

    public static final int EVENT_DELETE_HOUSE = 3;

    public static final int EVENT_ACCEPT_WO = 4;

    public static final int EVENT_OPERATE_WO = 5;

    public static final int EVENT_AFTER_CHAT = 6;

    public static final int EVENT_RECEIVE_KEEPER_MESSAGE = 7; //收到管家消息

    public static final int EVENT_REFRESH_SALOON = 8; //刷新客厅

    public static final int EVENT_REFRESH_WORKORDER = 9; //刷新工单

    public static final int EVENT_CHANGE_PROJECT = 10;

    //objects
    private Object info;

    public EventUtil(int event) {
        this.event = event;
    }

    public EventUtil(int event, Object info) {
        this.event = event;
        this.info = info;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

}
