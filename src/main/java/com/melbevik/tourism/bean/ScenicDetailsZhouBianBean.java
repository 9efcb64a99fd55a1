package com.melbevik.tourism.bean;

/**
 * One nearby spot on the details screen; id is a spot id.
 */
public class ScenicDetailsZhouBianBean {
    private String id, pic, title;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }
}
