/*
 * Flat holder of profile figures. It keeps counters as ints (totalSwing, daySwing, weekSwing,
 * fans, following, activity, id) and display values as strings (nickName, avatarUrl,
 * trainingValue, trainingTime, rank). There are no nested classes and no shared state. Each getter
 * returns its field unchanged, except getTrainingTime.
 */
package com.belsatra.igolf.Bean;

public class MineIndexBean {
    private int id;
    private int activity;
    private int totalSwing;
    private int daySwing;
    private int weekSwing;
    private int fans;
    private int following;
    private String nickName;
    private String trainingValue;
    private String avatarUrl;
    private String trainingTime;
    private String rank;

    @Override
    public String toString() {
        return "MineIndexBean{" +
                "id=" + id +
                ", activity=" + activity +
                ", totalSwing=" + totalSwing +
                ", daySwing=" + daySwing +
                ", weekSwing=" + weekSwing +
                ", fans=" + fans +
                ", following=" + following +
                ", nickName='" + nickName + '\'' +
                ", trainingValue='" + trainingValue + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", trainingTime='" + trainingTime + '\'' +
                '}';
    }
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Substitutes the string "0" for an unset value, so callers never receive null from here. For
     * example, a fresh bean returns "0", while after setTrainingTime("12") it returns "12". The
     * field itself stays null, so toString still prints trainingTime='null'.
     */
    public String getTrainingTime() {
        return trainingTime==null?"0":trainingTime;
    }

    /**
     * Accepts null, which getTrainingTime then reports as "0".
     */
    public void setTrainingTime(String trainingTime) {
        this.trainingTime = trainingTime;
    }

    public int  getActivity() {
        return activity;
    }

    public void setActivity(int  activity) {
        this.activity = activity;
    }

    public int  getTotalSwing() {
        return totalSwing;
    }

    public void setTotalSwing(int  totalSwing) {
        this.totalSwing = totalSwing;
    }

    public int  getDaySwing() {
        return daySwing;
    }

    public void setDaySwing(int  daySwing) {
        this.daySwing = daySwing;
    }

    public int  getWeekSwing() {
        return weekSwing;
    }

    public void setWeekSwing(int  weekSwing) {
        this.weekSwing = weekSwing;
    }

    public int  getFans() {
        return fans;
    }

    public void setFans(int  fans) {
        this.fans = fans;
    }

    public int  getFollowing() {
        return following;
    }

    public void setFollowing(int  following) {
        this.following = following;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTrainingValue() {
        return trainingValue;
    }

    public void setTrainingValue(String trainingValue) {
        this.trainingValue = trainingValue;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
