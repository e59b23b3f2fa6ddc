/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Properties of a status attribute.
 */
package com.sap.mona.api;

public class StatusProperties extends AttributeNodeProperties {
    private byte alertMode;

    public StatusProperties(String mteClass) {
        super(mteClass);
    }

    public StatusProperties(String mteClass, MethodSet methods) {
        super(mteClass, methods);
    }

    public void setAlertMode(byte alertMode) {
        this.alertMode = alertMode;
    }
}
