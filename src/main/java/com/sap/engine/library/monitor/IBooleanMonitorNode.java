package com.sap.engine.library.monitor;

/**
 * This type of node is used for reporting "boolean" values of a particular "monitorable" object.
 * This node extends IPerformanceMonitorNode and is used to display
 * the value and the time of "true" or "false", respectively. The old and new values of the statistical history
 * (time period of "true", time period of "false"), that are kept by the node are
 * automatically shown when printed.
 * The node keeps clear separation between the statistical values.
 * The set value is automatically documented in the log file with the last value and the "current" time period.
 * <br>
 *
 */

public interface IBooleanMonitorNode extends IPerformanceMonitorNode {
	/**
	 * Sets the node value.
	 * <br>
	 *
	 * @wbp.parser.entryPoint
	 */
	public abstract void setValue(boolean value);

	/**
	 * Returns the last reported value.
	 */
	public abstract boolean getValue();

	/**
	 * Returns the number of milliseconds during which the node had the "true" value.
	 * If the node never had a "true" value since it was created or reset, the return value is "0".
	 */
	public abstract long getTimeOnTrueInMilliseconds();

	/**
	 * Returns the number of milliseconds during which the node had the "false" value.
	 * If the node never had a "false" value since it was created or reset, the return value is "0".
	 */
	public abstract long getTimeOnFalseInMilliseconds();

	/**
	 * Sets the color that corresponds to the node if its value is "false",
	 * overwriting the default color for this method.
	 */
	public abstract void setColorForFalse(int colorForFalse);

	/**
	 * Returns the color that corresponds to the node value if its value is "false".
	 */
	public abstract int getColorForFalse();

	/**
	 * Sets the color that corresponds to the node value if its value is "true",
	 * overwriting the default color of this method.
	 */
	public abstract void setColorForTrue(int colorForTrue);

	/**
	 * Returns the color that corresponds to the node if its value is "true".
	 */
	public abstract int getColorForTrue();

	/**
	 * If set to "true", the "true" value of this node is immediately reported
	 * in the system log.
	 */
	public abstract void setAlertOnTrue(boolean trueAlert);

	/**
	 * Returns "true", if this node is marked so that the "true" value is reported immediately in the system log.
	 */
	public abstract boolean getAlertOnTrue();

	/**
	 * If set to "true", the "false" value of this node is immediately reported
	 * in the system log.
	 */
	public abstract void setAlertOnFalse(boolean falseAlert);

	/**
	 * Returns "true", if this node is marked so that the "false" value is reported immediately in the system log.
	 */
	public abstract boolean getAlertOnFalse();
}
