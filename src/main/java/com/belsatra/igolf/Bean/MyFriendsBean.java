/*
 * Models a result envelope whose DataBody payload holds an isNull flag, an int offset and a
 * focusList of DataBody2 records, each describing one user entry. Each DataBody2 has two parallel
 * pairs of fields: openfireUserName with path, and pu_openfireUserName with pu_path. Alongside
 * these it holds portalUserId, portalUserId_Name, objectId and name. The nested classes are
 * non-static, so entries can only be created through an enclosing DataBody. Accessors store and
 * return values as given.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class MyFriendsBean {

    private String exception;
    private DataBody object;
    private boolean success;

    /**
     * Concatenates object, which calls DataBody.toString and from there each list entry's
     * DataBody2.toString.
     */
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
    public class DataBody{
        /**
         * The getter isNull and setter setNull follow the boolean property convention, so bean
         * introspection sees a property called null rather than isNull. The field defaults to
         * false.
         */
        private boolean isNull;
        /**
         * Plain int with no bounds; it stays 0 until setOffset is called.
         */
        private int offset;
        /**
         * Stored and returned by reference. A list that was never set stays null, and
         * DataBody.toString prints it as focusList=null.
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
         * Non-static inner class, so each entry keeps a reference to the DataBody that created it.
         */
        public class DataBody2{
            private String openfireUserName;
            private String name;
            private String path;
            private int portalUserId;
            private int objectId;
            private String portalUserId_Name;
            private String pu_openfireUserName;
            private String pu_path;

            /**
             * Prints every field in declaration order, quoting Strings and leaving the two ints
             * bare.
             */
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
                        ", pu_path='" + pu_path + '\'' +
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

            public String getPu_path() {
                return pu_path;
            }

            public void setPu_path(String pu_path) {
                this.pu_path = pu_path;
            }
        }
    }
}
