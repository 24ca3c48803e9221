package com.belsatra.igolf.Bean;

/**
 * One row of the fate chat list. msgType 1 is a scorecard message, 2 a like.
 */
public class FateMsg {

    private int msgType;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
