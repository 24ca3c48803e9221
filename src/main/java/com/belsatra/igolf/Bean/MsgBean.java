/*
 * Models a result envelope whose DataBody payload holds a dirty flag and a single DataBody2 record
 * named commonSnsFavour rather than a list. DataBody2 carries the int ids objectId, primaryKey,
 * portalUserId, favourId and objectTypeId, a dirty flag of its own, and the strings msg_handler,
 * favourData and opt_type. Both nested classes are non-static, so a DataBody2 can only be created
 * through a DataBody, and a DataBody only through a MsgBean. Accessors store and return values
 * without any checks.
 */
package com.belsatra.igolf.Bean;

public class MsgBean {

    private String exception;
    private DataBody object;
    private boolean success;

    /**
     * Prints the payload through DataBody.toString, which in turn calls DataBody2.toString on
     * commonSnsFavour; when either is null, the text null appears in its place.
     */
    @Override
    public String toString() {
        return "MsgBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBody getObject() {
        return object;
    }

    public void setObject(DataBody object) {
        this.object = object;
    }
    public class DataBody{
        /**
         * This dirty belongs to DataBody and is independent of the dirty field inside DataBody2,
         * so setting one leaves the other unchanged.
         */
        private boolean dirty;
        /**
         * Null until setCommonSnsFavour is called; getCommonSnsFavour returns the same instance
         * that was set.
         */
        private DataBody2 commonSnsFavour;

        @Override
        public String toString() {
            return "DataBody{" +
                    "dirty=" + dirty +
                    ", commonSnsFavour=" + commonSnsFavour +
                    '}';
        }

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public DataBody2 getCommonSnsFavour() {
            return commonSnsFavour;
        }

        public void setCommonSnsFavour(DataBody2 commonSnsFavour) {
            this.commonSnsFavour = commonSnsFavour;
        }
        public class DataBody2{
            private String msg_handler;
            private String favourData;
            private int objectId;
            private int primaryKey;
            private boolean dirty;
            private String opt_type;
            private int portalUserId;
            private int favourId;
            private int objectTypeId;

    /**
     * Follows declaration order with String fields quoted, so an unset msg_handler prints as
     * msg_handler='null' and unset ints print as 0.
     */
    @Override
    public String toString() {
        return "DataBody2{" +
                "msg_handler='" + msg_handler + '\'' +
                ", favourData='" + favourData + '\'' +
                ", objectId=" + objectId +
                ", primaryKey=" + primaryKey +
                ", dirty=" + dirty +
                ", opt_type='" + opt_type + '\'' +
                ", portalUserId=" + portalUserId +
                ", favourId=" + favourId +
                ", objectTypeId=" + objectTypeId +
                '}';
    }

    public String getMsg_handler() {
        return msg_handler;
    }

    public void setMsg_handler(String msg_handler) {
        this.msg_handler = msg_handler;
    }

    public String getFavourData() {
        return favourData;
    }

    public void setFavourData(String favourData) {
        this.favourData = favourData;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getOpt_type() {
        return opt_type;
    }

    public void setOpt_type(String opt_type) {
        this.opt_type = opt_type;
    }

    public int getPortalUserId() {
        return portalUserId;
    }

    public void setPortalUserId(int portalUserId) {
        this.portalUserId = portalUserId;
    }

    public int getFavourId() {
        return favourId;
    }

    public void setFavourId(int favourId) {
        this.favourId = favourId;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }
}

    }
}
