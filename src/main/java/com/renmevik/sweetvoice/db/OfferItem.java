package com.renmevik.sweetvoice.db;

/**
 * One row of the offer table.
 */
public class OfferItem {
    /**
     * id can only be set; there is no getter for it. Every field stays null or zero until its
     * setter is called.
     */
    private int id;
    private String title;
    private String des;
    private String end;
    private String img;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
