/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. A node that holds other nodes.
 */
package com.sap.mona.api;

public class ObjectNode extends MonitoringNode {
    ObjectNode(MonitoringNode parent, String name, String kind) {
        super(parent, name, kind);
    }
}
