/*
 * Callbacks for deleting one call log entry and refreshing the call log list.
 */
package com.renmevik.sweetvoice.calllog;

public interface CallLogListener {
    public void deleteSingleCallLog(Object o);
    public void updateCallLogs();
}
