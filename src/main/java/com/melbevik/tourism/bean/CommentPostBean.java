package com.melbevik.tourism.bean;

/**
 * One reply under a post. reply_id is sent back as pid when answering this reply.
 */
public class CommentPostBean {
    private String reply_id, name, create_time, reply_content, it;

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReply_id() {
        return reply_id;
    }

    public String getIt() {
        return it;
    }
}
