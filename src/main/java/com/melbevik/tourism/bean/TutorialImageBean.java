package com.melbevik.tourism.bean;

/**
 * One image of a post; img is its url.
 */
public class TutorialImageBean {
    private String img;

    public String getImg() {
        return img;
    }
}
