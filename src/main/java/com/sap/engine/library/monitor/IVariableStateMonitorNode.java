package com.sap.engine.library.monitor;

/**
 * This type of node can be used for monitoring the states of a "monitorable" object that is capable of defining By Runtime, through an API cals, those states.
 *
 * This node can be displayed with a pie graph or a bar.
 */
public interface IVariableStateMonitorNode extends ICommonStateMonitorNode {
	/**
	 * Sets the current state and color of the node.
	 */
	public abstract void setState(String state, int color)
			throws MonitorException;
}
