// Part of the pjsua2 stand-in: the JAIN-SIP stack's logger (gov.nist.javax.sip.STACK_LOGGER). JAIN-SIP's
// own needs log4j, and the stack creates this one outside Robolectric's sandbox, so it uses no Android
// class. It prints the stack's errors to stderr (cut short) and drops the rest.
package org.pjsip.pjsua2;

import gov.nist.core.StackLogger;

import java.util.Properties;

public class JainSipLogger implements StackLogger {
    public void logStackTrace() {
    }

    public void logStackTrace(int traceLevel) {
    }

    public int getLineCount() {
        return 0;
    }

    public void logException(Throwable ex) {
        ex.printStackTrace();
    }

    public void logDebug(String message) {
    }

    public void logDebug(String message, Exception ex) {
    }

    public void logTrace(String message) {
    }

    public void logFatalError(String message) {
        logError(message);
    }

    public void logError(String message) {
        System.err.println("jain-sip: " + (message.length() > 300 ? message.substring(0, 300) + "..." : message));
    }

    public boolean isLoggingEnabled() {
        return false;
    }

    public boolean isLoggingEnabled(int logLevel) {
        return logLevel <= TRACE_ERROR;
    }

    public void logError(String message, Exception ex) {
        logError(message);
        ex.printStackTrace();
    }

    public void logWarning(String message) {
    }

    public void logInfo(String message) {
    }

    public void disableLogging() {
    }

    public void enableLogging() {
    }

    public void setBuildTimeStamp(String buildTimeStamp) {
    }

    public void setStackProperties(Properties stackProperties) {
    }

    public String getLoggerName() {
        return "pjsua2 stand-in";
    }
}
