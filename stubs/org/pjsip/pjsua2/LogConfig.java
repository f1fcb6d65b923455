// Stand-in for pjsua2 (native, not served): the endpoint's log settings.
package org.pjsip.pjsua2;

public class LogConfig {
    private LogWriter writer;

    public void setWriter(LogWriter writer) {
        this.writer = writer;
    }

    public LogWriter getWriter() {
        return writer;
    }
}
