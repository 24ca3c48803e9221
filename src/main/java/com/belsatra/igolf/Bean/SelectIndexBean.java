/*
 * Groups a list of BannersBean with a list of PopularTopBean courses. Both stay null until set,
 * the getters return the stored lists, and toString prints each list through List.toString.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class SelectIndexBean {

    private List<BannersBean> choiceBanners;
    private List<PopularTopBean> choiceCourses;

    @Override
    public String toString() {
        return "SelectIndexBean{" +
                "choiceBanners=" + choiceBanners +
                ", choiceCourses=" + choiceCourses +
                '}';
    }

    public List<BannersBean> getChoiceBanners() {
        return choiceBanners;
    }

    public void setChoiceBanners(List<BannersBean> choiceBanners) {
        this.choiceBanners = choiceBanners;
    }

    public List<PopularTopBean> getChoiceCourses() {
        return choiceCourses;
    }

    public void setChoiceCourses(List<PopularTopBean> choiceCourses) {
        this.choiceCourses = choiceCourses;
    }

}
