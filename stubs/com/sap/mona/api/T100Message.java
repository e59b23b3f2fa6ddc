/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. The default documentation message.
 */
package com.sap.mona.api;

public class T100Message extends XMIMessage {
    private T100Message(String messageClass, String messageId) {
        super(messageClass, messageId);
    }

    public static T100Message getDefaultMessage() {
        return new T100Message("DEFAULT", "000");
    }
}
