// Stand-in for pjsua2 (native, not served): receives the endpoint's log entries (registrations, call
// states, DTMF); subclasses override write.
package org.pjsip.pjsua2;

public class LogWriter {
    public void write(LogEntry entry) {
    }
}
