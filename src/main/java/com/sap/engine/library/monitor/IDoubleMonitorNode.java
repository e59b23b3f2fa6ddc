package com.sap.engine.library.monitor;

/**
 * Monitoring of a double parameter.
 */
public interface IDoubleMonitorNode extends IPerformanceMonitorNode {
	/**
	 * Sets the node to a new value, which is automatically added to the statistics.
	 */
	public abstract void setValue(double value);

	/**
	 * Returns the last reported value.
	 */
	public abstract double getValue();

	/**
	 * Returns the maximum value reported for this node between the time it was created
	 * or reset and the current time.
	 */
	public abstract double getMaxValue();

	/**
	 * Returns the minimum value reported for this node between the time it was created
	 * or reset and the current time.
	 */
	public abstract double getMinValue();
}
