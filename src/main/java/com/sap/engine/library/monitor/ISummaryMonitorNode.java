package com.sap.engine.library.monitor;

/**
 * An inner node that summarizes the nodes below it.
 */
public interface ISummaryMonitorNode extends IMonitorNode {
}
