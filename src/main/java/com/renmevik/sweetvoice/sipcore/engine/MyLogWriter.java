/*
 * Forwards each pjsua2 log entry's message text to standard output, printing one line per entry.
 */
package com.renmevik.sweetvoice.sipcore.engine;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

public class MyLogWriter extends LogWriter {
    @Override
    public void write(LogEntry logEntry) {
        System.out.println(logEntry.getMsg());
    }
}
