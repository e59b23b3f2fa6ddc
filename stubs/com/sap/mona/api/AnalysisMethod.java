/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. An analysis method.
 */
package com.sap.mona.api;

public class AnalysisMethod extends MonitoringMethod {
    public AnalysisMethod(String name) {
        super(name);
    }
}
