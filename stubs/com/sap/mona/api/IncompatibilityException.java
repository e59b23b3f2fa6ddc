/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Thrown when a node of that name exists with another
 * kind.
 */
package com.sap.mona.api;

public class IncompatibilityException extends JMonException {
    public IncompatibilityException(String message) {
        super(message);
    }
}
