/*
 * Replacement for the logging API's TraceFormatter: a small stand-in written for this project, not
 * the original library. It writes one line per record: time, level, location and message, then
 * the stack of an attached throwable.
 */
package com.sap.tc.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class TraceFormatter extends Formatter {
    public String format(LogRecord record) {
        StringWriter out = new StringWriter();
        out.write(new Date(record.getMillis()) + " " + record.getLevel() + " " + record.getLoggerName()
                + ": " + formatMessage(record) + System.lineSeparator());
        if (record.getThrown() != null) {
            record.getThrown().printStackTrace(new PrintWriter(out));
        }
        return out.toString();
    }
}
