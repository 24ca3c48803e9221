/*
 * Holds a list of advertising picture entries inside a DataBody, wrapped with the same success
 * flag and exception text as the other beans. Each PicBody carries a picture string and three int
 * counters that default to 0. DataBody and PicBody are non-static inner classes, so each one must
 * be created from an instance of the class that encloses it.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

//广告界面
public class AdvertisingBean {
    private String exception;
    private DataBody object;
    private boolean success;

    @Override
    public String toString() {
        // success is printed before object, although object is declared first.
        return "AdvertisingBean{" +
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

    public DataBody getObject() {
        return object;
    }

    public void setObject(DataBody object) {
        this.object = object;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public class DataBody{
        /**
         * adNewsList is null until setAdNewsList is called, and the setter keeps the given list
         * itself rather than a copy.
         */
        private List<PicBody> adNewsList;

        @Override
        public String toString() {
            return "DataBody{" +
                    "adNewsList=" + adNewsList +
                    '}';
        }

        public List<PicBody> getAdNewsList() {
            return adNewsList;
        }

        public void setAdNewsList(List<PicBody> adNewsList) {
            this.adNewsList = adNewsList;
        }

        public class PicBody{
            private String smallPic;
            /**
             * favorCount, newsId and visitCount are ints, so a value that was never set reads as 0
             * and can't be told apart from a real 0.
             */
            private int favorCount;
            private int newsId;
            private int visitCount;

            @Override
            public String toString() {
                return "PicBody{" +
                        "smallPic='" + smallPic + '\'' +
                        ", favorCount=" + favorCount +
                        ", newsId=" + newsId +
                        ", visitCount=" + visitCount +
                        '}';
            }

            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
            }

            public int getFavorCount() {
                return favorCount;
            }

            public void setFavorCount(int favorCount) {
                this.favorCount = favorCount;
            }

            public int getNewsId() {
                return newsId;
            }

            public void setNewsId(int newsId) {
                this.newsId = newsId;
            }

            public int getVisitCount() {
                return visitCount;
            }

            public void setVisitCount(int visitCount) {
                this.visitCount = visitCount;
            }
        }
    }
}
