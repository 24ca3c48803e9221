package com.belsatra.igolf.server;

/**
 * The latest state of one conversation, one row per (fromid, to) pair in table_session (see
 * db.SessionDao): fromid is the partner's chat user name, from the partner's display name, to my
 * chat user name. isdispose is "1" when the last message has been read; toicon is my avatar as PNG
 * bytes and fromhead the partner's avatar path.
 */
public class Session {
    private String from;
    private String fromid;
    private String fromhead;
    private String to;
    private byte[] toicon;
    private String type;
    private String content;
    private String time;
    private String notReadCount;
    private String isdispose;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getFromhead() {
        return fromhead;
    }

    public void setFromhead(String fromhead) {
        this.fromhead = fromhead;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public byte[] getToicon() {
        return toicon;
    }

    public void setToicon(byte[] toicon) {
        this.toicon = toicon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(String notReadCount) {
        this.notReadCount = notReadCount;
    }

    public String getIsdispose() {
        return isdispose;
    }

    public void setIsdispose(String isdispose) {
        this.isdispose = isdispose;
    }
}
