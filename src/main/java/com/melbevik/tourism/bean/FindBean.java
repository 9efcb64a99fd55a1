package com.melbevik.tourism.bean;

import android.content.Context;

import com.melbevik.tourism.R;

import java.util.List;

/**
 * One post row of the find lists. id, status, problem, content and img come from the server;
 * itemType (view type 0 to 5), first (first row of a section), firstImage and otherBean (the
 * second post of a type-5 row, or null) are set by JsonUtils.
 */
public class FindBean {
    private String id, problem, content, firstImage;
    private int status, itemType;
    private boolean first;
    private List<String> img;
    private FindBean otherBean;

    /**
     * Maps a post type label (jieban_str ... qita_str) to its type code 0 to 5; an unknown label
     * counts as 5 (other).
     */
    public static int getStatue(Context context, String label) {
        int[] labels = {R.string.jieban_str, R.string.huzhu_str, R.string.gonglue_str,
                R.string.youji_str, R.string.xiangqing_str, R.string.qita_str};
        for (int i = 0; i < labels.length; i++) {
            if (context.getString(labels[i]).equals(label)) {
                return i;
            }
        }
        return 5;
    }

    public String getId() {
        return id;
    }

    public String getProblem() {
        return problem;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImg() {
        return img;
    }

    public int getStatus() {
        return status;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public FindBean getOtherBean() {
        return otherBean;
    }

    public void setOtherBean(FindBean otherBean) {
        this.otherBean = otherBean;
    }
}
