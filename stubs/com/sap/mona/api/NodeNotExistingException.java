/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Thrown for a missing or deleted node.
 */
package com.sap.mona.api;

public class NodeNotExistingException extends JMonException {
    public NodeNotExistingException(String message) {
        super(message);
    }
}
