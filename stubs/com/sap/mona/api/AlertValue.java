/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. The three alert colours.
 */
package com.sap.mona.api;

public final class AlertValue {
    public static final AlertValue GREEN = new AlertValue("GREEN");
    public static final AlertValue YELLOW = new AlertValue("YELLOW");
    public static final AlertValue RED = new AlertValue("RED");

    private final String name;

    private AlertValue(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
