/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Base of the agent's unchecked errors; an error code
 * of 300 means an invalid node name.
 */
package com.sap.mona.api;

public class JMonException extends RuntimeException {
    private final int errorCode;

    public JMonException(String message) {
        this(message, 0);
    }

    public JMonException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
