package com.sap.engine.library.monitor;

/**
 * An inner node that can hold attribute nodes.
 */
public interface IObjectMonitorNode extends IMonitorNode {
}
