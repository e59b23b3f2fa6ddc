/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Properties of a performance attribute.
 */
package com.sap.mona.api;

public class PerformanceProperties extends AttributeNodeProperties {
    private final Thresholds thresholds;
    private final String unit;
    private byte relevantValueType;
    private int decimals;

    public PerformanceProperties(String mteClass, MethodSet methods, Thresholds thresholds, String unit) {
        super(mteClass, methods);
        this.thresholds = thresholds;
        this.unit = unit;
    }

    public void setRelevantValueType(byte relevantValueType) {
        this.relevantValueType = relevantValueType;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }
}
