package com.melbevik.tourism.bean;

/**
 * One entry of a footprint group. Built locally, no JSON.
 */
public class FootPrintItemBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
