/*
 * Holds the server endpoints as string constants, each built by appending a fixed path to BASE.
 * BASE is not a compile-time constant, so these fields are computed when the class initializes
 * rather than copied into callers. A property set after that has no effect.
 */
package com.melbevik.tourism.utils;

/**
 * Every request url: one base address, read once from the system property "tourism.server"
 * (default: the server on this machine), plus a path without a query string.
 */
public class Contact {
    public static final String BASE = System.getProperty("tourism.server", "http://127.0.0.1:8080/");

    /**
     * Account: login, registration and its verification code, password reset by code, and password
     * change.
     */
    public static final String LOGIN = BASE + "api/login";
    public static final String REGISTER = BASE + "api/register";
    public static final String GET_MESSAGE_CODE = BASE + "api/register/code";
    public static final String FORGET_PASSWORD_CODE = BASE + "api/password/code";
    public static final String RESET_PASSWORD = BASE + "api/password/reset";
    public static final String USER_RESET_PASSWORD = BASE + "api/password/change";
    /**
     * Phone number change with its verification code, then the profile fetch and one endpoint per
     * editable profile field.
     */
    public static final String CHANGED_PHONE_GETCODE = BASE + "api/phone/code";
    public static final String CHANGED_PHONE = BASE + "api/phone/change";
    public static final String GET_USER_MESSAGE = BASE + "api/user/info";
    public static final String POST_USER_NICKNAME = BASE + "api/user/nickname";
    public static final String POST_USER_BIRTHDAY = BASE + "api/user/birthday";
    public static final String POST_USER_SEX = BASE + "api/user/sex";
    public static final String POST_USER_AUTOGRAPH = BASE + "api/user/autograph";
    public static final String POST_HEADIMAGE = BASE + "api/user/avatar";
    /**
     * Region lists, one level each: provinces, cities of a province, counties of a city.
     */
    public static final String GET_PROVINCE = BASE + "api/region/provinces";
    public static final String GET_CITY = BASE + "api/region/cities";
    public static final String GET_CITY_XIAN = BASE + "api/region/counties";
    /**
     * Home screen data and the travels list.
     */
    public static final String MAIN_DATA = BASE + "api/main";
    public static final String TRAVELS = BASE + "api/travels";
    /**
     * Scenic spot endpoints: lists, types, details, route, like and favourite, comments and their
     * likes, sub-lists and guides.
     */
    public static final String HOT_SCENIC = BASE + "api/scenic/hot";
    public static final String RECOMMEND = BASE + "api/scenic/recommend";
    public static final String SCENIC_LIST = BASE + "api/scenic/list";
    public static final String SPOT_TYPE = BASE + "api/scenic/types";
    public static final String SCENIC_DETAILS = BASE + "api/scenic/details";
    public static final String SCENIC_DAOHANG_ROUTE = BASE + "api/scenic/route";
    public static final String SCENIC_LIKE = BASE + "api/scenic/like";
    public static final String SCENIC_SHOUCANG = BASE + "api/scenic/favourite";
    public static final String SCENIC_TUCAO_LIST = BASE + "api/scenic/comments";
    public static final String SCENIC_TUCAO_POST = BASE + "api/scenic/comment/post";
    public static final String SCENIC_TUCAO_LIKE = BASE + "api/scenic/comment/like";
    public static final String SCENIC_DETAILS_LIST = BASE + "api/scenic/items";
    public static final String SCENIC_GUIDE = BASE + "api/scenic/guides";
    /**
     * Search and the stored search history.
     */
    public static final String SEARCH_SEARCH = BASE + "api/search";
    public static final String SEARCH_HISTORY = BASE + "api/search/history";
    public static final String SEARCH_HISTORY_REMOVE = BASE + "api/search/history/remove";
    /**
     * Find list with its carousel, then post list, reply, publish and details.
     */
    public static final String FIND_LIST = BASE + "api/find/list";
    public static final String FIND_FLOW = BASE + "api/find/flow";
    public static final String GUILE_DATA = BASE + "api/post/list";
    public static final String GUILE_REPLY = BASE + "api/post/reply";
    public static final String SCEND_FIND_LIST = BASE + "api/post/publish";
    public static final String TIEZI_DETAILS = BASE + "api/post/details";
}
