/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. An auto-reaction method.
 */
package com.sap.mona.api;

public class AutoReactionMethod extends MonitoringMethod {
    public AutoReactionMethod(String name) {
        super(name);
    }
}
