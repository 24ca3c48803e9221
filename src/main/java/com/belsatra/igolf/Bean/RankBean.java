/*
 * Pairs an int rank, default 0, with a list of FollowsBean entries; the getter returns the stored
 * list, and toString prints it through each element's toString.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class RankBean {

    @Override
    public String toString() {
        return "RankBean{" +
                "rank=" + rank +
                ", rankUserModellist=" + rankUserModellist +
                '}';
    }

    private int rank;
    private List<FollowsBean> rankUserModellist;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public List<FollowsBean> getRankUserModellist() {
        return rankUserModellist;
    }

    public void setRankUserModellist(List<FollowsBean> rankUserModellist) {
        this.rankUserModellist = rankUserModellist;
    }
}
