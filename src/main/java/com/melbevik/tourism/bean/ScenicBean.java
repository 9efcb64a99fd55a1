/*
 * Read-only spot data with getters only, so the fields are filled by reflection such as Gson's,
 * which matches JSON keys to these field names; biaoqian stays null when its key is absent.
 */
package com.melbevik.tourism.bean;

import java.util.List;

/**
 * One spot of the scenic lists (list, hot, recommended, search).
 */
public class ScenicBean {
    private String id, pic, spot_name, spot_introduce;
    private List<String> biaoqian;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getSpot_name() {
        return spot_name;
    }

    public String getSpot_introduce() {
        return spot_introduce;
    }

    public List<String> getBiaoqian() {
        return biaoqian;
    }
}
