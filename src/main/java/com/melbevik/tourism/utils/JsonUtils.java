package com.melbevik.tourism.utils;

import com.melbevik.tourism.bean.AddressSelectionBean;
import com.melbevik.tourism.bean.FindBean;
import com.melbevik.tourism.bean.ScenicTypeBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's envelope {"code":1|0, "msg":"...", "data":...}. The parse methods read the
 * data array and return a mutable list, empty when data is missing or unreadable.
 */
public class JsonUtils {

    public static boolean isSuccess(JSONObject response) {
        return response.optInt("code") == 1;
    }

    public static String getMessage(JSONObject response) {
        return response.optString("msg");
    }

    /**
     * The data member as text: JSON text for an object or array, the value for a scalar, null
     * when missing or JSON null.
     */
    public static String getData(JSONObject response) {
        Object data = response.opt("data");
        return data == null || data == JSONObject.NULL ? null : data.toString();
    }

    public static <T> List<T> GsonToList(String json, Class<T> clazz) {
        return GsonUtils.GsonToList(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtils.fromJson(json, clazz);
    }

    /**
     * Counties of a city: data = [{id, name}].
     */
    public static List<ScenicTypeBean> parseQuanCheng(JSONObject response) {
        return dataList(response, ScenicTypeBean.class);
    }

    /**
     * Provinces: data = [{id, name}].
     */
    public static List<AddressSelectionBean> parseAddressSelection(JSONObject response) {
        return dataList(response, AddressSelectionBean.class);
    }

    /**
     * Cities of a province: data = [{id, name}].
     */
    public static List<AddressSelectionBean> parseAddressCity(JSONObject response) {
        return dataList(response, AddressSelectionBean.class);
    }

    /**
     * Search keywords: data = ["keyword", ...].
     */
    public static List<String> parseSearchHistory(JSONObject response) {
        return dataList(response, String.class);
    }

    /**
     * The mixed find list: data = posts ordered by status. Each status run becomes a section whose
     * first row carries the header.
     */
    public static List<FindBean> parseFindList(JSONObject response) {
        return findRows(dataList(response, FindBean.class), -1, true);
    }

    /**
     * Posts of one type: every row gets itemType; with first set, the first row carries the
     * section header.
     */
    public static List<FindBean> parseFindItemNewsList(JSONArray data, int itemType, boolean first) {
        List<FindBean> posts = data == null ? null : GsonToList(data.toString(), FindBean.class);
        return findRows(posts == null ? new ArrayList<FindBean>() : posts, itemType, first);
    }

    private static <T> List<T> dataList(JSONObject response, Class<T> clazz) {
        List<T> list = GsonToList(getData(response), clazz);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * itemType -1 takes each post's status as its type. Two successive type-5 posts share one row.
     */
    private static List<FindBean> findRows(List<FindBean> posts, int itemType, boolean first) {
        List<FindBean> rows = new ArrayList<>();
        FindBean last = null;
        int lastType = -1;
        for (FindBean bean : posts) {
            int type = itemType < 0 ? bean.getStatus() : itemType;
            if (type == 5 && lastType == 5 && last.getOtherBean() == null) {
                last.setOtherBean(bean);
            } else {
                bean.setFirst(first && type != lastType);
                bean.setItemType(type);
                rows.add(bean);
                last = bean;
                lastType = type;
            }
            List<String> img = bean.getImg();
            bean.setFirstImage(img == null || img.isEmpty() ? "" : img.get(0));
        }
        return rows;
    }
}
