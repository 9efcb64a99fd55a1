package com.melbevik.tourism.bean;

/**
 * One carousel item; img is its image url.
 */
public class Flowbean {
    private String img;

    public String getImg() {
        return img;
    }
}
