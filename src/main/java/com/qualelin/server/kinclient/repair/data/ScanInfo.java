package com.qualelin.server.kinclient.repair.data;

import java.io.Serializable;

/**
 * 二维码对应的报修对象：空间（房间）或设备。eqId 为空时是空间码。
 */
public class ScanInfo implements Serializable {
    private String roomId;
    private String roomCode;
    private String roomName;
    private String eqId;
    private String eqCode;
    private String eqName;
    private String addr;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getEqId() {
        return eqId;
    }

    public String getEqCode() {
        return eqCode;
    }

    public String getEqName() {
        return eqName;
    }

    public String getAddr() {
        return addr;
    }
}
