/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Thrown for an MTE class over 40 characters.
 */
package com.sap.mona.api;

public class InvalidUniqueNameException extends JMonException {
    public InvalidUniqueNameException(String message) {
        super(message);
    }
}
