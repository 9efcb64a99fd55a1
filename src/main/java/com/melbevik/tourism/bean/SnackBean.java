package com.melbevik.tourism.bean;

/**
 * One entry of a spot's category sub-list (food, stay, specialties, ...).
 */
public class SnackBean {
    private String title, intro, place, phone, pic;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getPlace() {
        return place;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }
}
