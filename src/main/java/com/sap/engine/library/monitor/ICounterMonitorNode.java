package com.sap.engine.library.monitor;

/**
 *	Counter monitoring. This node is used to store the number of occurrences of a particular event.
 */
public interface ICounterMonitorNode extends IPerformanceMonitorNode {
	/**
	 * Adds a value to the current value of the node.
	 */
	public abstract void add(long value);

	/**
	 * Resets the value to "0". The current time is set as the time of the last reset operation.
	 *
	 */
	public abstract void reset();

	/**
	 *  Returns the sum of all values between the time the node was created or reset last time and the current time.
	 */
	public abstract long getSum();

	/**
	 * Sets a new node value and automatically adds it to the statistics.
	 */
	public abstract void set(long value);
}
