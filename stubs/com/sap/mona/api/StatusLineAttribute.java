/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. A status attribute reported with an alert value and a
 * text.
 */
package com.sap.mona.api;

public class StatusLineAttribute extends StatusAttribute {
    StatusLineAttribute(MonitoringNode parent, String name, String kind) {
        super(parent, name, kind);
    }

    public void report(AlertValue value, String text) {
        report((Object) value, text);
    }
}
