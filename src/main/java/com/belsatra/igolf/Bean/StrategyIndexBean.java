/*
 * Holds four lists: banners typed BannersBean, and strategyHot, interested and all, each typed
 * InterestedBean rather than one of the nested types. StrategyHotBody is an inner class with an
 * id, a title, text fields, dates kept as Strings and two int counters. InterestedBody declares no
 * members. Accessors are unchecked get/set pairs, and toString prints every list via
 * List.toString.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class StrategyIndexBean {

    private List<BannersBean> strategyBanners;
    /**
     * Typed InterestedBean, the same element type as interested and all, not StrategyHotBody.
     */
    private List<InterestedBean> strategyHot;
    private List<InterestedBean> interested;
    private List<InterestedBean> all;

    @Override
    public String toString() {
        return "StrategyIndexBean{" +
                "strategyBanners=" + strategyBanners +
                ", strategyHot=" + strategyHot +
                ", interested=" + interested +
                ", all=" + all +
                '}';
    }

    public List<InterestedBean> getStrategyHot() {
        return strategyHot;
    }

    public void setStrategyHot(List<InterestedBean> strategyHot) {
        this.strategyHot = strategyHot;
    }

    public List<InterestedBean> getInterested() {
        return interested;
    }

    public void setInterested(List<InterestedBean> interested) {
        this.interested = interested;
    }

    public List<InterestedBean> getAll() {
        return all;
    }

    public void setAll(List<InterestedBean> all) {
        this.all = all;
    }

    public List<BannersBean> getStrategyBanners() {
        return strategyBanners;
    }

    public void setStrategyBanners(List<BannersBean> strategyBanners) {
        this.strategyBanners = strategyBanners;
    }

    /**
     * As an inner class, its instances need an enclosing StrategyIndexBean, e.g. index.new
     * StrategyHotBody().
     */
    public class StrategyHotBody {

        @Override
        public String toString() {
            return "StrategyHotBody{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", shortText='" + shortText + '\'' +
                    ", fullText='" + fullText + '\'' +
                    ", published='" + published + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", allowComments='" + allowComments + '\'' +
                    ", viewTimes=" + viewTimes +
                    ", favoriteTime=" + favoriteTime +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    '}';
        }

        private int id;
        private String title;
        private String shortText;
        private String fullText;
        /**
         * published and allowComments are Strings, not booleans, so the class places no limit on
         * what they hold.
         */
        private String published;
        /**
         * Dates are raw Strings with no parsing or ordering check, so an endDate earlier than
         * startDate is accepted without error.
         */
        private String startDate;
        private String endDate;
        private String allowComments;
        /**
         * viewTimes and favoriteTime are plain ints; nothing here increments them or rejects
         * negative values.
         */
        private int viewTimes;
        private int favoriteTime;
        /**
         * createTime and updateTime are also unparsed Strings.
         */
        private String createTime;
        private String updateTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShortText() {
            return shortText;
        }

        public void setShortText(String shortText) {
            this.shortText = shortText;
        }

        public String getFullText() {
            return fullText;
        }

        public void setFullText(String fullText) {
            this.fullText = fullText;
        }

        public String getPublished() {
            return published;
        }

        public void setPublished(String published) {
            this.published = published;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getAllowComments() {
            return allowComments;
        }

        public void setAllowComments(String allowComments) {
            this.allowComments = allowComments;
        }

        public int getViewTimes() {
            return viewTimes;
        }

        public void setViewTimes(int viewTimes) {
            this.viewTimes = viewTimes;
        }

        public int getFavoriteTime() {
            return favoriteTime;
        }

        public void setFavoriteTime(int favoriteTime) {
            this.favoriteTime = favoriteTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Declares no members; an instance holds only its reference to the enclosing
     * StrategyIndexBean.
     */
    public class InterestedBody {
    }
}
