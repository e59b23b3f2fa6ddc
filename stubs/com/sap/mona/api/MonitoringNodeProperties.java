/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Properties of a node: its MTE class and methods.
 */
package com.sap.mona.api;

public class MonitoringNodeProperties {
    private final String mteClass;
    private MethodSet methods;

    public MonitoringNodeProperties(String mteClass) {
        this(mteClass, null);
    }

    public MonitoringNodeProperties(String mteClass, MethodSet methods) {
        this.mteClass = mteClass;
        this.methods = methods;
    }

    String getMteClass() {
        return mteClass;
    }

    public MethodSet getMethods() {
        return methods;
    }

    public void setMethods(MethodSet methods) {
        this.methods = methods;
    }
}
