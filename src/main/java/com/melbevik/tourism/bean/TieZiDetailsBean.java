package com.melbevik.tourism.bean;

import java.util.List;

/**
 * One post with its images and replies. Both lists may be null.
 */
public class TieZiDetailsBean {
    private String problem, create_time, content;
    private List<TutorialImageBean> imglist;
    private List<CommentPostBean> comment;

    public String getProblem() {
        return problem;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public List<TutorialImageBean> getImglist() {
        return imglist;
    }

    public List<CommentPostBean> getComment() {
        return comment;
    }
}
