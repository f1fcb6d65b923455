package com.renmevik.sweetvoice.main.utils;

public class StaticVars {
    /**
     * One mutable value shared by all code in the process, lost when the process ends.
     */
    public static String carryNum = "";
}
