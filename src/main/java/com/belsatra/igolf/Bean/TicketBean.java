/*
 * Carries one ticket record as six plain fields with matching accessors and a toString that prints
 * them all. Setters store values unchanged and nothing is checked.
 */
package com.belsatra.igolf.Bean;

public class TicketBean {

    /**
     * A boolean property, so its getter takes the is-prefix form isExpire rather than getExpire.
     */
    private boolean expire;
    private int thumsCount;
    private int id;
    private String type_Name;
    /**
     * Held as a raw String. Nothing here parses it or checks its format, so callers must parse it
     * themselves.
     */
    private String exchangedTime;
    private String medium_Name;

    @Override
    public String toString() {
        // Prints every field and quotes the String ones, so a null string shows as 'null'.
        return "TicketBean{" +
                "expire=" + expire +
                ", thumsCount=" + thumsCount +
                ", id=" + id +
                ", type_Name='" + type_Name + '\'' +
                ", exchangedTime='" + exchangedTime + '\'' +
                ", medium_Name='" + medium_Name + '\'' +
                '}';
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public int getThumsCount() {
        return thumsCount;
    }

    public void setThumsCount(int thumsCount) {
        this.thumsCount = thumsCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType_Name() {
        return type_Name;
    }

    public void setType_Name(String type_Name) {
        this.type_Name = type_Name;
    }

    public String getExchangedTime() {
        return exchangedTime;
    }

    public void setExchangedTime(String exchangedTime) {
        this.exchangedTime = exchangedTime;
    }

    public String getMedium_Name() {
        return medium_Name;
    }

    public void setMedium_Name(String medium_Name) {
        this.medium_Name = medium_Name;
    }
}
