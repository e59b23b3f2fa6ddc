/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Properties of a log attribute.
 */
package com.sap.mona.api;

public class LogProperties extends AttributeNodeProperties {
    public LogProperties(String mteClass) {
        super(mteClass);
    }
}
