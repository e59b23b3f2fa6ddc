package com.sap.engine.library.monitor;

/**
 * Provides access to historical values. It is used for saving or printing
 * only - no setters
 */

public interface IBooleanHistoryValue {
	/**
	 * Returns a time interval (in milliseconds), during which the node had the
	 * "true" value relative to the creation time of this node or the last reset.
	 */
	public long getTimeOnTrue();

	/**
	 * Returns a time interval (in milliseconds), during which the node had the
	 * "false" value relative to the creation time of this node or the last reset.
	 */
	public long getTimeOnFalse();

	/**
	 * Returns the percentage of the total time interval during which the node had the value
	 * "true". If the "true" value and the "false" value are not monitored in two
	 * separate monitor nodes, the true "true" value is displayed.
	 */
	public double getPercentageOnTrue();

	/**
	 * Returns the last "boolean" value of the node.
	 */
	public boolean getBooleanValue();
}
