/*
 * Replacement for the logging API's LogController: a small stand-in written for this project, not
 * the original library. It wraps the java.util.logging logger of the same name; a log added here
 * also receives what the locations below it write.
 */
package com.sap.tc.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogController {
    protected final Logger logger;

    protected LogController(String name) {
        logger = Logger.getLogger(name);
    }

    public void addLog(Log log) {
        logger.addHandler(log.handler);
    }

    public boolean beDebug() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean beInfo() {
        return logger.isLoggable(Level.INFO);
    }

    public boolean beWarning() {
        return logger.isLoggable(Level.WARNING);
    }

    public boolean beLogged(int severity) {
        return logger.isLoggable(toLevel(severity));
    }

    static Level toLevel(int severity) {
        if (severity >= Severity.ERROR) {
            return Level.SEVERE;
        }
        return severity >= 400 ? Level.WARNING : severity >= 300 ? Level.INFO : Level.FINE;
    }
}
