package com.melbevik.tourism.bean;

/**
 * One tile of the user page: a label and a drawable resource id. Built locally.
 */
public class UserItemBean {
    private String name;
    private int imageId;

    public UserItemBean(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
