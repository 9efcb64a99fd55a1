package com.melbevik.tourism.bean;

/**
 * One spot type, or one county of the city. selecter is client-side state and starts false.
 */
public class ScenicTypeBean {
    private String id, name;
    private boolean selecter;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelecter() {
        return selecter;
    }

    public void setSelecter(boolean selecter) {
        this.selecter = selecter;
    }
}
