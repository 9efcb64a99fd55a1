/*
 * Read-only profile data with getters only; the fields can be set only by reflection such as
 * Gson's, keyed by these exact field names, and a missing key leaves its field null.
 */
package com.melbevik.tourism.bean;

/**
 * The logged-in user's profile. sex is "1" for male, birth is "yyyy-MM-dd".
 */
public class UserBean {
    private String avatar, name, grade, autograph, sex, birth, phone;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getGrade() {
        return grade;
    }

    public String getAutograph() {
        return autograph;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public String getPhone() {
        return phone;
    }
}
