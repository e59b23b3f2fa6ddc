package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorTreeStructureChangeEvent;

/**
 * Tells that a sub-node was added to or removed from the given parent.
 */
public class MonitorTreeStructureChangeEvent implements IMonitorTreeStructureChangeEvent {
	private IMonitorNode parent;
	private boolean added;

	public MonitorTreeStructureChangeEvent(IMonitorNode parent, boolean added) {
		this.parent = parent;
		this.added = added;
	}

	public IMonitorNode getParent() {
		return parent;
	}

	public boolean isAdded() {
		return added;
	}
}
