package com.sap.engine.library.monitor;

/**
 * Told when a node is added to or removed from the monitor tree.
 */
public interface IMonitorTreeStructureListener {

	public abstract void reactOnMonitorTreeStructureChange(IMonitorTreeStructureChangeEvent event);
}
