/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. An attribute that holds an alert value.
 */
package com.sap.mona.api;

public abstract class StatusAttribute extends MonitoringNode {
    StatusAttribute(MonitoringNode parent, String name, String kind) {
        super(parent, name, kind);
    }
}
