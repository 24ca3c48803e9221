/*
 * Holds one response: an exception text, a success flag and a DataBody payload, each with a plain
 * getter and setter. DataBody holds only a list of DataBody2 entries. Each entry keeps four
 * strings and three int identifiers: portalUserId, playerId and primaryKey. No method checks,
 * parses or derives anything, and unset fields keep the defaults false, 0 or null. The toString
 * methods chain from the outer bean through the list, so printing the outer bean prints every
 * entry. The nested types are non-static inner classes and need an enclosing instance when created
 * in code.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class NewFriendsBean {

    private String exception;
    private boolean success;
    /**
     * Null until setObject is called, so getObject().getPlayers() needs a null check on the
     * payload first.
     */
    private DataBody object;

    @Override
    public String toString() {
        return "NewFriendsBean{" +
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

    public class DataBody {
        @Override
        public String toString() {
            // Prints only the players list, which prints each DataBody2 in turn; an unset list
            // shows as players=null.
            return "DataBody{" +
                    "players=" + players +
                    '}';
        }

        /**
         * Left null when never set; nothing here supplies an empty list in its place.
         */
        private List<DataBody2> players;

        public List<DataBody2> getPlayers() {
            return players;
        }

        public void setPlayers(List<DataBody2> players) {
            this.players = players;
        }

        public class DataBody2 {
            @Override
            public String toString() {
                // Quotes each String field, so an unset one prints as 'null'. The three int ids
                // print bare and show 0 when unset.
                return "DataBody2{" +
                        "smallPic='" + smallPic + '\'' +
                        ", validate='" + validate + '\'' +
                        ", name='" + name + '\'' +
                        ", portalUserId=" + portalUserId +
                        ", playerId=" + playerId +
                        ", primaryKey=" + primaryKey +
                        ", status_Name='" + status_Name + '\'' +
                        '}';
            }

            private String smallPic;
            /**
             * Stored as a String exactly as set; no check or conversion happens here.
             */
            private String validate;
            private String name;
            private int portalUserId;
            /**
             * playerId, primaryKey and portalUserId are separate ints; nothing here ties one to
             * another, and each reads 0 until set.
             */
            private int playerId;
            private int primaryKey;
            private String status_Name;

            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
            }

            public String getValidate() {
                return validate;
            }

            public void setValidate(String validate) {
                this.validate = validate;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPortalUserId() {
                return portalUserId;
            }

            public void setPortalUserId(int portalUserId) {
                this.portalUserId = portalUserId;
            }

            public int getPlayerId() {
                return playerId;
            }

            public void setPlayerId(int playerId) {
                this.playerId = playerId;
            }

            public int getPrimaryKey() {
                return primaryKey;
            }

            public void setPrimaryKey(int primaryKey) {
                this.primaryKey = primaryKey;
            }

            public String getStatus_Name() {
                return status_Name;
            }

            public void setStatus_Name(String status_Name) {
                this.status_Name = status_Name;
            }
        }
    }
}
