/*
 * A plain mutable holder for the details of one spot. It is filled and read only through its
 * paired getters and setters, and it has no logic of its own. Every text value is a String, `mark`
 * is the only primitive, and three lists hold the tags, comments and `near` entries. Nothing is
 * computed or checked on the way in or out, so whatever a caller stores is exactly what later
 * readers get back.
 */
package com.melbevik.tourism.bean;

import java.util.List;

public class ScenicDetailsBean {
    /**
     * Every String and List field stays null until its setter is called, so callers must handle
     * null for any value the source did not supply.
     */
    private String spot_introduce_content,pic;
    private String id;
    private String spot_name,zan,house;
    /**
     * Being an int, `mark` reads as 0 when never set, which cannot be told apart from a real 0.
     */
    private int mark;
    private String spot_address_name,spot_address_content,spot_introduce_name,
            spot_open_name,spot_open_time_content,spot_spot_price_name,spot_spot_price_content,spot_zuobiao;
    /**
     * The three list fields hold whatever List reference the setter received. Changing a list
     * obtained from a getter therefore changes the list this bean holds.
     */
    private List<String> biaoqian;
    private List<CommentBean> commnet;
    private List<ScenicDetailsZhouBianBean> near;


    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpot_name() {
        return spot_name;
    }

    public void setSpot_name(String spot_name) {
        this.spot_name = spot_name;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getSpot_address_name() {
        return spot_address_name;
    }

    public void setSpot_address_name(String spot_address_name) {
        this.spot_address_name = spot_address_name;
    }

    public String getSpot_address_content() {
        return spot_address_content;
    }

    public void setSpot_address_content(String spot_address_content) {
        this.spot_address_content = spot_address_content;
    }

    public String getSpot_introduce_name() {
        return spot_introduce_name;
    }

    public void setSpot_introduce_name(String spot_introduce_name) {
        this.spot_introduce_name = spot_introduce_name;
    }

    public String getSpot_introduce_content() {
        return spot_introduce_content;
    }

    public void setSpot_introduce_content(String spot_introduce_content) {
        this.spot_introduce_content = spot_introduce_content;
    }

    public String getSpot_open_name() {
        return spot_open_name;
    }

    public void setSpot_open_name(String spot_open_name) {
        this.spot_open_name = spot_open_name;
    }

    public String getSpot_open_time_content() {
        return spot_open_time_content;
    }

    public void setSpot_open_time_content(String spot_open_time_content) {
        this.spot_open_time_content = spot_open_time_content;
    }

    public String getSpot_spot_price_name() {
        return spot_spot_price_name;
    }

    public void setSpot_spot_price_name(String spot_spot_price_name) {
        this.spot_spot_price_name = spot_spot_price_name;
    }

    public String getSpot_spot_price_content() {
        return spot_spot_price_content;
    }

    public void setSpot_spot_price_content(String spot_spot_price_content) {
        this.spot_spot_price_content = spot_spot_price_content;
    }

    public String getSpot_zuobiao() {
        return spot_zuobiao;
    }

    public void setSpot_zuobiao(String spot_zuobiao) {
        this.spot_zuobiao = spot_zuobiao;
    }

    public List<String> getBiaoqian() {
        return biaoqian;
    }

    /**
     * The reference is stored as given, with no copy and no null check. A null argument clears the
     * tags.
     */
    public void setBiaoqian(List<String> biaoqian) {
        this.biaoqian = biaoqian;
    }

    public List<CommentBean> getCommnet() {
        return commnet;
    }

    /**
     * Like the other list setters, this keeps the caller's list itself, so the caller and this
     * bean share one list.
     */
    public void setCommnet(List<CommentBean> commnet) {
        this.commnet = commnet;
    }

    public List<ScenicDetailsZhouBianBean> getNear() {
        return near;
    }

    public void setNear(List<ScenicDetailsZhouBianBean> near) {
        this.near = near;
    }
}
