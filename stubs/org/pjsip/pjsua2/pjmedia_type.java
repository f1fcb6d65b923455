// Stand-in for pjsua2 (native, not served): the SWIG enum of media types.
package org.pjsip.pjsua2;

public final class pjmedia_type {
    public static final pjmedia_type PJMEDIA_TYPE_AUDIO = new pjmedia_type(1);
    public static final pjmedia_type PJMEDIA_TYPE_VIDEO = new pjmedia_type(2);

    private final int swigValue;

    private pjmedia_type(int value) {
        swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
