/*
 * Holds a favourite-status response: an exception text, a success flag and a FavourData payload
 * with a count, a flag and an id. Only accessors and toString are present, and the outer toString
 * embeds FavourData's output.
 */
package com.belsatra.igolf.Bean;

public class CheckFavourBean {
    private String exception;
    private boolean success;
    private FavourData object;

    @Override
    public String toString() {
        return "CheckFavourBean{" +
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

    public FavourData getObject() {
        return object;
    }

    public void setObject(FavourData object) {
        this.object = object;
    }

    /**
     * FavourData is a non-static inner class, so every instance needs an enclosing
     * CheckFavourBean.
     */
    public class FavourData{
        @Override
        public String toString() {
            return "FavourData{" +
                    "favourCount=" + favourCount +
                    ", isFavour=" + isFavour +
                    ", favourId='" + favourId + '\'' +
                    '}';
        }

        private int favourCount;
        private boolean isFavour;
        /**
         * favourId is a String here, whereas CollectionBean's CommonSns keeps its favourId as an
         * int.
         */
        private String favourId;

        public int getFavourCount() {
            return favourCount;
        }

        public void setFavourCount(int favourCount) {
            this.favourCount = favourCount;
        }

        public boolean isFavour() {
            return isFavour;
        }

        /**
         * This pair with isFavour() names the bean property favour, although the field is
         * isFavour.
         */
        public void setFavour(boolean favour) {
            isFavour = favour;
        }

        public String getFavourId() {
            return favourId;
        }

        public void setFavourId(String favourId) {
            this.favourId = favourId;
        }
    }
}
