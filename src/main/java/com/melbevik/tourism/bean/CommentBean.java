package com.melbevik.tourism.bean;

import java.util.List;

/**
 * One comment on a scenic spot. zan is "0" when the requesting user has not liked it; img holds
 * image urls and may be null.
 */
public class CommentBean {
    private String id, name, create_time, content, headimg, zan;
    private int mark;
    private List<String> img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public int getMark() {
        return mark;
    }

    public List<String> getImg() {
        return img;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }
}
