/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. The methods of a node, kept as given.
 */
package com.sap.mona.api;

public class MethodSet {
    private AnalysisMethod analysisMethod;
    private AutoReactionMethod autoReactionMethod;
    private final MonitoringMethod dataCollectionMethod;

    public MethodSet(AnalysisMethod analysisMethod) {
        this(analysisMethod, null, null);
    }

    public MethodSet(AnalysisMethod analysisMethod, AutoReactionMethod autoReactionMethod,
                     MonitoringMethod dataCollectionMethod) {
        this.analysisMethod = analysisMethod;
        this.autoReactionMethod = autoReactionMethod;
        this.dataCollectionMethod = dataCollectionMethod;
    }

    public AnalysisMethod getAnalysisMethod() {
        return analysisMethod;
    }

    public void setAnalysisMethod(AnalysisMethod analysisMethod) {
        this.analysisMethod = analysisMethod;
    }

    public AutoReactionMethod getAutoReactionMethod() {
        return autoReactionMethod;
    }

    public void setAutoReactionMethod(AutoReactionMethod autoReactionMethod) {
        this.autoReactionMethod = autoReactionMethod;
    }
}
