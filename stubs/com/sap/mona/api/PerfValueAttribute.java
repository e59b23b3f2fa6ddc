/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. A performance attribute reported with an int value.
 */
package com.sap.mona.api;

public class PerfValueAttribute extends PerformanceAttribute {
    PerfValueAttribute(MonitoringNode parent, String name, String kind) {
        super(parent, name, kind);
    }

    public void report(int value) {
        report(Integer.valueOf(value), null);
    }
}
