package com.sap.engine.library.monitor;

/**
 * Told when the node it is registered with is removed.
 */
public interface IMonitorNodeListener {

	public abstract void unregister();
}
