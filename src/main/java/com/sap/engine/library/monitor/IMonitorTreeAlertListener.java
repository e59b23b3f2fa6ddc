package com.sap.engine.library.monitor;

/**
 * Told when a node of the monitor tree turns red.
 */
public interface IMonitorTreeAlertListener {

	public abstract void reactOnMonitorTreeAlert(IMonitorTreeAlertEvent event);
}
