package com.melbevik.tourism.bean;

/**
 * One province or city of the address picker. id and name come from the server; selected is
 * client-side state and starts false.
 */
public class AddressSelectionBean {
    private String id, name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
