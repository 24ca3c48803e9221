/*
 * Holds one response: an exception text, a success flag and a DataBody payload, each with a plain
 * getter and setter. DataBody adds an isNull flag, an int offset and a list of DataBody2 entries,
 * and each DataBody2 holds seven String fields and an int communityId. No method validates or
 * derives anything; fields hold whatever was set, and unset fields stay false, 0 or null. The
 * toString methods chain downward, so printing the outer bean also prints the payload and every
 * entry in the list. Both nested types are non-static inner classes, so code that builds them
 * needs an enclosing instance, as in bean.new DataBody().
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class MyVideoListBean {

    private String exception;
    private boolean success;
    private DataBody object;

    @Override
    public String toString() {
        // Concatenates the three fields; object is printed through DataBody.toString, so a null
        // payload prints as object=null.
        return "MyVideoListBean{" +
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
            return "DataBody{" +
                    "isNull=" + isNull +
                    ", offset=" + offset +
                    ", communityList=" + communityList +
                    '}';
        }

        /**
         * The field is named isNull, but its accessors are isNull() and setNull(boolean).
         * JavaBeans introspection therefore reports a property called null, while tools that read
         * fields directly see isNull. Keep both names in step when renaming either one.
         */
        private boolean isNull;
        private int offset;
        /**
         * Null until setCommunityList is called; nothing here turns a missing list into an empty
         * one.
         */
        private List<DataBody2> communityList;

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

        public List<DataBody2> getCommunityList() {
            return communityList;
        }

        public void setCommunityList(List<DataBody2> communityList) {
            this.communityList = communityList;
        }

        public class DataBody2 {
            @Override
            public String toString() {
                // Wraps every String field in single quotes, so an unset one prints as 'null'. The
                // int communityId is printed bare and shows 0 when unset.
                return "DataBody2{" +
                        "medium_Name='" + medium_Name + '\'' +
                        ", statusName='" + statusName + '\'' +
                        ", videoLogo='" + videoLogo + '\'' +
                        ", content='" + content + '\'' +
                        ", publisherPath='" + publisherPath + '\'' +
                        ", createTimeText='" + createTimeText + '\'' +
                        ", source='" + source + '\'' +
                        ", communityId=" + communityId +
                        '}';
            }

            private String medium_Name;
            private String statusName;
            private String videoLogo;
            private String content;
            private String publisherPath;
            private String createTimeText;
            private String source;
            /**
             * Kept as a primitive int, so it cannot hold null and reads 0 until set.
             */
            private int communityId;

            public String getMedium_Name() {
                return medium_Name;
            }

            public void setMedium_Name(String medium_Name) {
                this.medium_Name = medium_Name;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public String getVideoLogo() {
                return videoLogo;
            }

            public void setVideoLogo(String videoLogo) {
                this.videoLogo = videoLogo;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPublisherPath() {
                return publisherPath;
            }

            public void setPublisherPath(String publisherPath) {
                this.publisherPath = publisherPath;
            }

            public String getCreateTimeText() {
                return createTimeText;
            }

            public void setCreateTimeText(String createTimeText) {
                this.createTimeText = createTimeText;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public int getCommunityId() {
                return communityId;
            }

            public void setCommunityId(int communityId) {
                this.communityId = communityId;
            }
        }
    }
}
