/*
 * Holds the list of users being followed. An outer bean carries a success flag, an exception
 * string and one DataBody. DataBody carries two paging-like values and a list of DataBody2
 * entries, each describing one followed user. Everything is plain storage with getters and
 * setters, and toString prints the outer fields with the nested levels inside.
 */
package com.belsatra.igolf.newpage;

import java.util.List;

/**
 * 关注好友的列表
 */
public class MyFriendsBean {

    /**
     * Error text; it stays null unless set.
     */
    private String exception;
    /**
     * False until setSuccess is called.
     */
    private boolean success;
    /**
     * Null until setObject runs, and toString then prints object=null.
     */
    private DataBody object;

    @Override
    public String toString() {
        return "MyFriendsBean{" +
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

    /**
     * DataBody is a non-static inner class, so a hand-built instance needs an enclosing
     * MyFriendsBean.
     */
    public class DataBody{

        /**
         * Boolean flag that defaults to false.
         */
        private boolean isNull;
        /**
         * Defaults to 0 when no value is given.
         */
        private int offset;
        /**
         * The getter hands back this same list object, so changes made through it affect the bean.
         * It is null until set.
         */
        private List<DataBody2> focusList;

        @Override
        public String toString() {
            return "DataBody{" +
                    "isNull=" + isNull +
                    ", offset=" + offset +
                    ", focusList=" + focusList +
                    '}';
        }

        /**
         * Under the JavaBeans boolean naming pattern, this isNull/setNull pair names a property
         * called null, even though the field is called isNull.
         */
        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean aNull) {
            isNull = aNull;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public List<DataBody2> getFocusList() {
            return focusList;
        }

        public void setFocusList(List<DataBody2> focusList) {
            this.focusList = focusList;
        }


        /**
         * One followed user. Creating it by hand needs an enclosing DataBody, as in body.new
         * DataBody2().
         */
        public class DataBody2{

            /**
             * Set independently of pu_openfireUserName; nothing here relates the two values.
             */
            private String openfireUserName;
            private String name;
            private String path;
            /**
             * The ints here default to 0 when no value is given.
             */
            private int portalUserId;
            private int objectId;
            private String portalUserId_Name;
            private String pu_openfireUserName;
            @Override
            public String toString() {
                return "DataBody2{" +
                        "openfireUserName='" + openfireUserName + '\'' +
                        ", name='" + name + '\'' +
                        ", path='" + path + '\'' +
                        ", portalUserId=" + portalUserId +
                        ", objectId=" + objectId +
                        ", portalUserId_Name='" + portalUserId_Name + '\'' +
                        ", pu_openfireUserName='" + pu_openfireUserName + '\'' +
                        '}';
            }

            public String getOpenfireUserName() {
                return openfireUserName;
            }

            public void setOpenfireUserName(String openfireUserName) {
                this.openfireUserName = openfireUserName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getPortalUserId() {
                return portalUserId;
            }

            public void setPortalUserId(int portalUserId) {
                this.portalUserId = portalUserId;
            }

            public int getObjectId() {
                return objectId;
            }

            public void setObjectId(int objectId) {
                this.objectId = objectId;
            }

            public String getPortalUserId_Name() {
                return portalUserId_Name;
            }

            public void setPortalUserId_Name(String portalUserId_Name) {
                this.portalUserId_Name = portalUserId_Name;
            }

            public String getPu_openfireUserName() {
                return pu_openfireUserName;
            }

            public void setPu_openfireUserName(String pu_openfireUserName) {
                this.pu_openfireUserName = pu_openfireUserName;
            }
        }

    }
}
