/*
 * Replacement for the logging API's FileLog: a small stand-in written for this project, not the
 * original library. It appends every record to the file at the given path.
 */
package com.sap.tc.logging;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

public class FileLog extends Log {
    public FileLog(String path) {
        try {
            handler = new StreamHandler(new FileOutputStream(path, true), new SimpleFormatter()) {
                public synchronized void publish(java.util.logging.LogRecord record) {
                    super.publish(record);
                    flush();
                }
            };
            handler.setLevel(Level.ALL);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException("Cannot open log file " + path, e);
        }
    }

    public void setFormatter(TraceFormatter formatter) {
        handler.setFormatter(formatter);
    }
}
