package com.melbevik.tourism.bean;

/**
 * One travel line of the home flippers; problem is its title.
 */
public class MainTravelBean {
    private String problem;

    public String getProblem() {
        return problem;
    }
}
