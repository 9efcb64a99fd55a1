package com.melbevik.tourism.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson wrapper. Both methods return null for null or unreadable text instead of throwing.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * JSON array text to a mutable list of beans.
     */
    public static <T> List<T> GsonToList(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * JSON object text to one bean.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
