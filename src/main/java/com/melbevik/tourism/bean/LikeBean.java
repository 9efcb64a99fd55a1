package com.melbevik.tourism.bean;

/**
 * Placeholder row of the local list screens; it carries no data.
 */
public class LikeBean {
}
