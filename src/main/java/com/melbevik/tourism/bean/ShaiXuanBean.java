package com.melbevik.tourism.bean;

/**
 * One sort option of the scenic list; id is the sort value sent to the server. Built locally.
 */
public class ShaiXuanBean {
    private String name, id;
    private boolean selecter;

    public ShaiXuanBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isSelecter() {
        return selecter;
    }

    public void setSelecter(boolean selecter) {
        this.selecter = selecter;
    }
}
