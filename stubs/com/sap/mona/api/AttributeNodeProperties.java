/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Properties of an attribute: its collection times.
 */
package com.sap.mona.api;

public class AttributeNodeProperties extends MonitoringNodeProperties {
    private int dataCollectionInterval;
    private int inactiveTime;

    public AttributeNodeProperties(String mteClass) {
        super(mteClass);
    }

    AttributeNodeProperties(String mteClass, MethodSet methods) {
        super(mteClass, methods);
    }

    public int getDataCollectionInterval() {
        return dataCollectionInterval;
    }

    public void setDataCollectionInterval(int dataCollectionInterval) {
        this.dataCollectionInterval = dataCollectionInterval;
    }

    public void setInactiveTime(int inactiveTime) {
        this.inactiveTime = inactiveTime;
    }
}
