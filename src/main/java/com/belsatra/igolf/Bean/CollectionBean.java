/*
 * Holds the response for a favourite record in three nested levels. CollectionBean carries the
 * exception text, the success flag and a CollectionData. CollectionData wraps one CommonSns.
 * CommonSns carries the message text, a date string and the object, user and favourite ids.
 * Reaching the favourite id takes getObject().getCommonSnsFavour().getFavourId(), and any level
 * left unset is null, so each step of that chain can yield null.
 */
package com.belsatra.igolf.Bean;

public class CollectionBean {
    private String exception;
    private boolean success;
    private CollectionData object;

    @Override
    public String toString() {
        return "CollectionBean{" +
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

    public CollectionData getObject() {
        return object;
    }

    public void setObject(CollectionData object) {
        this.object = object;
    }

    /**
     * Non-static inner class, so creating it outside needs a CollectionBean, and creating a
     * CommonSns in turn needs a CollectionData.
     */
    public class CollectionData{
        @Override
        public String toString() {
            return "CollectionData{" +
                    "commonSnsFavour=" + commonSnsFavour +
                    '}';
        }

        private CommonSns commonSnsFavour;

        public CommonSns getCommonSnsFavour() {
            return commonSnsFavour;
        }

        public void setCommonSnsFavour(CommonSns commonSnsFavour) {
            this.commonSnsFavour = commonSnsFavour;
        }
        /**
         * CommonSns holds only plain values; its ints read 0 and its strings read null until set.
         */
        public class CommonSns{
            /**
             * msg_handler
             * 提示信息
             * favourDate
             * 收藏日期
             * objectId
             * 目标Id
             * portalUserId
             * 用户Id
             * favourId
             * 收藏id
             */
            private String msg_handler;
            /**
             * favourDate is kept as raw text; nothing here parses it or checks its format.
             */
            private String favourDate;
            private int objectId;
            private int portalUserId;
            private int favourId;

            @Override
            public String toString() {
                // If only msg_handler 'ok', objectId 3 and favourId 9 are set, this prints
                // CommonSns{msg_handler='ok', favourDate='null', objectId=3, portalUserId=0,
                // favourId=9}.
                return "CommonSns{" +
                        "msg_handler='" + msg_handler + '\'' +
                        ", favourDate='" + favourDate + '\'' +
                        ", objectId=" + objectId +
                        ", portalUserId=" + portalUserId +
                        ", favourId=" + favourId +
                        '}';
            }

            public String getMsg_handler() {
                return msg_handler;
            }

            public void setMsg_handler(String msg_handler) {
                this.msg_handler = msg_handler;
            }

            public String getFavourDate() {
                return favourDate;
            }

            public void setFavourDate(String favourDate) {
                this.favourDate = favourDate;
            }

            public int getObjectId() {
                return objectId;
            }

            public void setObjectId(int objectId) {
                this.objectId = objectId;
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
        }
    }
}
