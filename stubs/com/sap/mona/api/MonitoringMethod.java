/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. A named method of a node.
 */
package com.sap.mona.api;

public class MonitoringMethod {
    private final String name;

    public MonitoringMethod(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
