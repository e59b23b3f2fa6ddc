/*
 * Holds the node and the description given to the constructor and returns them as they are. It is
 * the concrete form of the event that IMonitorTreeListenerRegistry.processAlert takes.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorTreeAlertEvent;

/**
 * Tells that the given node turned red.
 */
public class MonitorTreeAlertEvent implements IMonitorTreeAlertEvent {
	private IMonitorNode node;
	private String description;

	/**
	 * Neither argument is checked, so a null node or description is stored and returned unchanged.
	 */
	public MonitorTreeAlertEvent(IMonitorNode node, String description) {
		this.node = node;
		this.description = description;
	}

	public IMonitorNode getNode() {
		return node;
	}

	public String getDescription() {
		return description;
	}
}
