/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. A top node of the segment.
 */
package com.sap.mona.api;

public class RootNode extends ObjectNode {
    RootNode(String name) {
        super(null, name, "root");
    }
}
