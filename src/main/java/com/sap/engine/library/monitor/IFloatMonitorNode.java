package com.sap.engine.library.monitor;

/**
 * Monitoring of a float parameter.
 */
public interface IFloatMonitorNode extends IPerformanceMonitorNode {

	/**
	 * Sets the node value. This value is also automatically added to the statistics.
	 */
	public abstract void setValue(float value);

	/**
	 * Returns the last reported value.
	 */
	public abstract float getValue();

	/**
	 * Returns the maximum value reported for this node between the time when
	 * it was created or reset and the current time.
	 */
	public abstract float getMaxValue();

	/**
	 * Returns the minimum value reported for this node between the time when
	 * it was created or reset and the current time.
	 */
	public abstract float getMinValue();
}
