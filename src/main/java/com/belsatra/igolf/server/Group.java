package com.belsatra.igolf.server;

import java.util.List;

/**
 * One roster group of the older friend screens: its name and the friends listed in it.
 */
public class Group {
    private String groupName;
    private List<Child> childList;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setChildList(List<Child> childList) {
        this.childList = childList;
    }
}
