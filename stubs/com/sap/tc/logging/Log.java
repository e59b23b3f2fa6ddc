/*
 * Replacement for the logging API's Log: a small stand-in written for this project, not the
 * original library. A log is a java.util.logging handler that locations write into.
 */
package com.sap.tc.logging;

import java.util.logging.Handler;

public abstract class Log {
    protected Handler handler;

    public void close() {
        handler.close();
    }
}
