/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. A documentation message, kept as given.
 */
package com.sap.mona.api;

public class XMIMessage {
    private final String messageClass;
    private final String messageId;

    public XMIMessage(String messageClass, String messageId) {
        this.messageClass = messageClass;
        this.messageId = messageId;
    }

    public String toString() {
        return messageClass + "/" + messageId;
    }
}
