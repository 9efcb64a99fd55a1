package com.melbevik.tourism.bean;

import java.util.List;

/**
 * One footprint group: a time label and its entries. Built locally, no JSON.
 */
public class FootPrintBean {
    private String time;
    private List<FootPrintItemBean> itemList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<FootPrintItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<FootPrintItemBean> itemList) {
        this.itemList = itemList;
    }
}
