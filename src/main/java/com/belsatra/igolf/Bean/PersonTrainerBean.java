/*
 * Read-only holder of one coach's profile. Every field is private and has only a getter, so
 * screens can read the values but never change them. Text fields stay null when the data leaves
 * them out, and gender reads false when it is missing.
 */
package com.belsatra.igolf.Bean;

/**
 * A coach ("trainer") as the course, coach and popular-top answers carry it. gender true is a
 * man.
 */
public class PersonTrainerBean {

    private int id;
    private String nickname;
    private boolean gender;
    private String avatarUrl;
    private String backgroundImageUrl;
    private String nationality;
    private String certification;
    private String primaryField;
    private String resume;
    /**
     * The three counters are plain ints, so a coach with no count reads as 0 rather than null.
     */
    private int fansCount;
    private int popularity;
    private int activitiesCount;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isGender() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getNationality() {
        return nationality;
    }

    public String getCertification() {
        return certification;
    }

    public String getPrimaryField() {
        return primaryField;
    }

    public String getResume() {
        return resume;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getPopularity() {
        return popularity;
    }

    public int getActivitiesCount() {
        return activitiesCount;
    }
}
