package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.mona.api.AlertValue;
import com.sap.mona.api.AnalysisMethod;
import com.sap.mona.api.LogCacheAttribute;
import com.sap.mona.api.LogProperties;
import com.sap.mona.api.MethodSet;
import com.sap.mona.api.MonitoringNodeProperties;
import com.sap.mona.api.NodeFactory;
import com.sap.mona.api.NodeNotExistingException;
import com.sap.mona.api.ObjectNode;
import com.sap.mona.api.RootNode;
import com.sap.mona.api.StatusLineAttribute;
import com.sap.mona.api.StatusProperties;
import com.sap.mona.api.XMIMessage;
import com.sap.tc.logging.Location;

import java.io.File;

/**
 * Keeps the connector's self-monitoring nodes in the CCMS: two status lines, a log cache and two
 * trace-file text attributes. Every report method swallows all failures, so reporting never
 * disturbs the caller.
 */
public class Selfmonitoring {

    /* SAP AG Logging Location */
    private static final Location loc = Location.getLocation(Selfmonitoring.class);

    /* Analysis Method to display files */
    private static final String ANALYSIS_SHOW_FILE = "CCMS_SHOW_FILE_FROM_TEXT_ATTR";

    /* Representation of the self monitoring alert nodes. */
    private StatusLineAttribute connectorMoniSegment;
    private StatusLineAttribute connectorMoniIncompat;
    private LogCacheAttribute connectorMoniMapping;

    /* Runtime parameters of the J2EE Engine. */
    private RuntimeParameters params;


    
    /**
     * Creates a new selfmonitoring object to report alert events to the CCMS during runtime.
     *
     * @param params the runtime parameters of the J2EE Engine
     */
    public Selfmonitoring(RuntimeParameters params) {
        this.params = params;
        try {
            // If creation fails, the fields stay null. Each report then fails on a null
            // dereference caught by its outer handler, so nothing is reported.
            createSelfMonitoringNodes();
        } catch (Throwable e) {
            loc.errorT("Couldn't create self monitoring (" + e.getMessage() + ").");
        }
    }

    // ------------------- 1. Alarming-Methods. -------------------

    /**
     * Report a out-of-memory alert to the CCMS as self monitoring node
     * <i>Connector Segment</i>.
     *     
     * @param message the out-of-memory message
     */
    public void reportOutOfMemory(String message) {
        try {
            // Check existence of the appropriate monitoring node in the SHM.
            try {
                connectorMoniSegment.update();
            } catch (NodeNotExistingException e1) {
                // update() throws NodeNotExistingException when the node has gone from shared
                // memory. Recreating rebuilds every self-monitoring node, not only this one.
                createSelfMonitoringNodes();
            }
            
            AlertValue current = connectorMoniSegment.getCurrentValue();
            // Do not overwrite an already triggered alert.
            if (current == null || current.equals(AlertValue.GREEN)) {
                // Only a null or GREEN value is overwritten. Any other current value keeps its
                // earlier message.
                connectorMoniSegment.report(AlertValue.RED, message);
                return;
            }
        } catch (Throwable e2) {
            // do not throw a new CcmsMapException here
        }
    }
    
    /**
     * Report an incompatibility alert to the CCMS as self monitoring node
     * <i>Connector Incompatibility</i>.
     *     
     * @param message the incompatibility message
     */
    public void reportIncompatibility(String message) {
        try {
            // Check existence of the appropriate monitoring node in the SHM.
            try {
                connectorMoniIncompat.update();
            } catch (NodeNotExistingException e1) {
                createSelfMonitoringNodes();
            }

            // This uses the same first-alert-wins rule as reportOutOfMemory, applied to the
            // incompatibility status line.
            AlertValue current = connectorMoniIncompat.getCurrentValue();
            // Do not overwrite an already triggered alert.
            if (current == null || current.equals(AlertValue.GREEN)) {            
                connectorMoniIncompat.report(AlertValue.RED, message);
                return;
            }
        } catch (Throwable e2) {
            // do not throw a new CcmsMapException here
        }
    }

    /**
     * Report an invalid unique name alert to the CCMS as self monitoring node
     * <i>Mapping Error</i>.
     *     
     * @param message the invalid unique name alert message
     */
    public void reportInvalidUniqueName(String message) {
        try {
            try {
                connectorMoniMapping.update(); 
            } catch (NodeNotExistingException e1) {
                createSelfMonitoringNodes();
            }
            // Unlike the status lines, the log cache takes every message and does not check the
            // current value.
            connectorMoniMapping.report(AlertValue.RED, 50, message);
            return;
        } catch (Throwable e2) {
            // do not throw a new CcmsMapException here
        }
    }

    // ------------------- 3. Helper-Methods. -------------------

    /**
     * Creates the self monitoring nodes of the connector in the CCMS.
     */
    private void createSelfMonitoringNodes() {
        RootNode selfMoniHead = NodeFactory.getSelfMonitoringNode();

        // "CCMS Connector" is the parent of all attributes created below.
        ObjectNode connectorMoni =
            NodeFactory.createObjectNode(
                selfMoniHead,
                "CCMS Connector",
                new XMIMessage(CcmsConnector.XMI_MESSAGE_CLASS, "SelfM_CCMS_Connector_Help"),
                new MonitoringNodeProperties("SelfM_CCMS_Connector"));

        // In system mode, the segment number is parsed from the two-digit instance string, so "05"
        // gives 5; otherwise it is 99. An instance string of "??" makes parseInt throw, which
        // aborts creation of every node.
        int segmentNr;
        if (params.isSystemMode()) {
            segmentNr = Integer.parseInt(params.getJ2eeInstanceNumber());
        } else {
            segmentNr = 99;
        }
        connectorMoniSegment = NodeFactory.createStatusLineAttribute(
            connectorMoni, "Shared memory segment " + segmentNr,
            new XMIMessage(CcmsConnector.XMI_MESSAGE_CLASS, "SelfM_CCMS_Shm_Help"),
            new StatusProperties("SelfM_CCMS_Shm"));
        // GREEN is set only when no other value is present, so calling this again does not clear
        // an alert the node still holds.
        AlertValue current = connectorMoniSegment.getCurrentValue();
        // Do not overwrite an already triggered alert.
        if (current == null || current.equals(AlertValue.GREEN)) {
            connectorMoniSegment.report(AlertValue.GREEN, "No problems detected.");
        }

        connectorMoniIncompat = NodeFactory.createStatusLineAttribute(
            connectorMoni, "Incompatible monitoring nodes",
            new XMIMessage(CcmsConnector.XMI_MESSAGE_CLASS, "SelfM_CCMS_Incom_Help"),
            new StatusProperties("SelfM_CCMS_Incom"));
        current = connectorMoniIncompat.getCurrentValue();
        // Do not overwrite an already triggered alert.
        if (current == null || current.equals(AlertValue.GREEN)) {
            connectorMoniIncompat.report(AlertValue.GREEN, "No problems detected.");
        }

        connectorMoniMapping = NodeFactory.createLogCacheAttribute(
            connectorMoni,"Mapping errors",
            new XMIMessage(CcmsConnector.XMI_MESSAGE_CLASS, "SelfM_CCMS_Map_help"),
            new LogProperties("SelfM_CCMS_Map"));

        // Text Attribute
        NodeFactory.createTextAttribute(
            connectorMoni,
            params.getJ2eeNodeNumber() + " JMon Trace",
            new XMIMessage(CcmsConnector.XMI_MESSAGE_CLASS, "Trace_JMon_Help"),
            params.getTraceDirectory() + File.separator + CcmsConnector.JMON_TRACE_FILE_NAME,
            new MonitoringNodeProperties(
                "Trace_JMon",
                new MethodSet(new AnalysisMethod(ANALYSIS_SHOW_FILE))));

        // traceDirectory is the canonical parent of the connector trace file, so this path names
        // the same file as getTraceFileName(). Both attribute names start with the node number, as
        // in "3 Connector Trace".
        NodeFactory.createTextAttribute(
            connectorMoni,
            params.getJ2eeNodeNumber() + " Connector Trace",
            new XMIMessage(CcmsConnector.XMI_MESSAGE_CLASS, "Trace_CCMS_Connector_Help"),
            params.getTraceDirectory() + File.separator + CcmsConnector.CON_TRACE_FILE_NAME,
            new MonitoringNodeProperties(
                "Trace_CCMS_Connector",
                new MethodSet(new AnalysisMethod(ANALYSIS_SHOW_FILE))));
    }

} // end Selfmonitoring
