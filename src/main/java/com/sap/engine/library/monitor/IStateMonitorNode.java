package com.sap.engine.library.monitor;

/**
 * A node whose state takes its colour from lists of red, yellow and green states.
 */
public interface IStateMonitorNode extends ICommonStateMonitorNode {

	public abstract void setRedStates(String[] redStates);

	public abstract void setYellowStates(String[] yellowStates);

	public abstract void setGreenStates(String[] greenStates);

	public abstract String[] getRedStates();

	public abstract String[] getYellowStates();

	public abstract String[] getGreenStates();

	public abstract void setState(String state) throws MonitorException;

	/**
	 * Returns 3 for a red, 2 for a yellow, 1 for a green and 0 for an unknown state.
	 */
	public abstract int determineColor(String state);
}
