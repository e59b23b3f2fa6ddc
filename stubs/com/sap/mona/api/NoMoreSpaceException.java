/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Thrown when the segment is full.
 */
package com.sap.mona.api;

public class NoMoreSpaceException extends JMonException {
    public NoMoreSpaceException(String message) {
        super(message);
    }
}
