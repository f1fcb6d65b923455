package com.renmevik.sweetvoice.main.utils;

/**
 * One suggestion. Its name is what gets shown and matched against the input.
 */
public class AutoCompleteItem {

    public String name;
    public String code;
    public int id;
}
