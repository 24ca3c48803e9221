/*
 * Plain holder for a contact entry: name, sortLetters, fromId, objectId and head, each with a
 * getter and setter and no other logic.
 */
package com.belsatra.igolf.Bean;

public class ContactSortModel {

    private String name;
    private String sortLetters;
    private String fromId;
    private int objectId;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * head is declared after its accessors, which has no effect on behaviour. Like the other
     * strings, it is null until set.
     */
    private String head;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }
    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }
}
