/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. An attribute that keeps the last logged message.
 */
package com.sap.mona.api;

public class LogCacheAttribute extends MonitoringNode {
    LogCacheAttribute(MonitoringNode parent, String name) {
        super(parent, name, "log");
    }

    public void report(AlertValue value, int severity, String message) {
        report((Object) value, message);
    }
}
