/*
 * Holds one response: an exception text, a success flag and a DataBody payload, each with a plain
 * getter and setter. DataBody pairs an int offset with a list of PlayBody entries, and each
 * PlayBody holds a picture string, a distance string, a name and an int portalUserId. Values are
 * stored as given, with no parsing or checks, and unset fields stay false, 0 or null. The toString
 * methods chain from the outer bean down to each PlayBody. The nested types are non-static inner
 * classes and need an enclosing instance to be created.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class NearPeopleBean {

    private String exception;
    private boolean success;
    private DataBody object;

    @Override
    public String toString() {
        return "NearPeopleBean{" +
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
            // Prints playerList before offset, the reverse of their declaration order; the list is
            // printed through each PlayBody.toString.
            return "DataBody{" +
                    "playerList=" + playerList +
                    ", offset=" + offset +
                    '}';
        }

        private int offset;
        /**
         * Null until setPlayerList is called, so callers must check it before iterating.
         */
        private List<PlayBody> playerList;

        public List<PlayBody> getPlayerList() {
            return playerList;
        }

        public void setPlayerList(List<PlayBody> playerList) {
            this.playerList = playerList;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public class PlayBody {
            @Override
            public String toString() {
                // Wraps portalUserId in single quotes like the String fields, even though it is an
                // int, which prints as '0' when unset.
                return "PlayBody{" +
                        "smallPic='" + smallPic + '\'' +
                        ", distance='" + distance + '\'' +
                        ", name='" + name + '\'' +
                        ", portalUserId='" + portalUserId + '\'' +
                        '}';
            }

            private String smallPic;
            /**
             * Held as a String, so any unit or formatting in the value is kept as it came; nothing
             * here parses it as a number.
             */
            private String distance;
            private String name;
            private int portalUserId;

            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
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
        }
    }
}
