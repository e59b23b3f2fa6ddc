package com.sap.engine.library.monitor;

/**
 * Common part of the nodes holding a state with a colour.
 */
public interface ICommonStateMonitorNode extends IMonitorNode {

	public abstract String getState();

	/**
	 * Sets the alert mode, one of 1, 2, 3 or 4.
	 */
	public abstract void setAlertMode(int mode) throws IllegalArgumentException;

	public abstract int getAlertMode();

	public abstract boolean isExplicitGreen();
}
