// Stand-in for pjsua2 (native, not served): the SWIG vector of a call's media lines.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class CallMediaInfoVector extends ArrayList<CallMediaInfo> {
}
