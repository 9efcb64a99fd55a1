package com.melbevik.tourism.bean;

import java.util.List;

/**
 * One spot row of the home list. type (1 near, 2 groom) and first are set by the client; the rest
 * comes from the server.
 */
public class MainBean {
    private String id, spot_name, spot_introduce, pic, price;
    private List<String> biaoqian;
    private int type;
    private boolean first;

    public String getId() {
        return id;
    }

    public String getSpot_name() {
        return spot_name;
    }

    public String getSpot_introduce() {
        return spot_introduce;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getBiaoqian() {
        return biaoqian;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
