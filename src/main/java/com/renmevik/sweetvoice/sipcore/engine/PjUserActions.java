/*
 * Declares public string constants named for call actions (making a call, disconnecting, roster
 * news) and a bundle key for the calling number.
 */
package com.renmevik.sweetvoice.sipcore.engine;

public class PjUserActions {

    public static final String MakeCall = "com_renmevik_makecall_tag";
    public static final String DisconnectCall = "com.spinytel.videocall.disconnectCall";
    public static final String News = "com.spinytel.videocall.newroster";

    public static final String BundleCallingNumber = "";


}
