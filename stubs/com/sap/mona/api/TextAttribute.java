/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. An attribute that holds a text.
 */
package com.sap.mona.api;

public class TextAttribute extends MonitoringNode {
    TextAttribute(MonitoringNode parent, String name) {
        super(parent, name, "text");
    }
}
