/*
 * Replacement for the logging API's Location: a small stand-in written for this project, not the
 * original library. Each call hands on to the java.util.logging logger of the location's name;
 * messages with arguments are formatted through MessageFormat.
 */
package com.sap.tc.logging;

import java.text.MessageFormat;
import java.util.logging.Level;

public class Location extends LogController {
    private Location(String name) {
        super(name);
    }

    public static Location getLocation(String name) {
        return new Location(name);
    }

    public static Location getLocation(Class type) {
        return new Location(type.getName());
    }

    public void debugT(String msg) {
        logger.fine(msg);
    }

    public void debugT(String method, String msg) {
        logger.logp(Level.FINE, logger.getName(), method, msg);
    }

    public void debugT(String msg, Object[] args) {
        logger.fine(MessageFormat.format(msg, args));
    }

    public void infoT(String msg) {
        logger.info(msg);
    }

    public void infoT(String method, String msg) {
        logger.logp(Level.INFO, logger.getName(), method, msg);
    }

    public void infoT(String msg, Object[] args) {
        logger.info(MessageFormat.format(msg, args));
    }

    public void warningT(String msg) {
        logger.warning(msg);
    }

    public void errorT(String msg) {
        logger.severe(msg);
    }

    public void traceThrowableT(int severity, String msg, Throwable t) {
        logger.log(toLevel(severity), msg, t);
    }

    public void traceThrowableT(int severity, String method, String msg, Throwable t) {
        logger.logp(toLevel(severity), logger.getName(), method, msg, t);
    }

    public void catching(Throwable t) {
        logger.log(Level.WARNING, "Caught throwable", t);
    }
}
