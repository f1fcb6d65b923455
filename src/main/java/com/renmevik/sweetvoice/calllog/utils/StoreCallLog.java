package com.renmevik.sweetvoice.calllog.utils;

import java.io.Serializable;

/**
 * One row of the call log table; handed to the details screen as a Serializable extra.
 */
public class StoreCallLog implements Serializable {
    /**
     * It is serialized with default Java serialization. Changing the fields changes the serialized
     * form, so an extra written by the old class cannot be read back.
     */
    private int id;
    private String name;
    private String number;
    private String imageUri;
    /**
     * The date and time and the duration are kept as text, exactly as read from the table.
     */
    private String datetime;
    private String callType;
    private String duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
