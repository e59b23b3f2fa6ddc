package com.sap.engine.library.monitor;

/**
 * A node turned red.
 */
public interface IMonitorTreeAlertEvent {

	public abstract IMonitorNode getNode();

	public abstract String getDescription();
}
