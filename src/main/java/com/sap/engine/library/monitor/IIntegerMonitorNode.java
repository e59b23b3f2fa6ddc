package com.sap.engine.library.monitor;

/**
 * Monitoring of an int parameter.
 */
public interface IIntegerMonitorNode extends IPerformanceMonitorNode {

	/**
	 * Sets the node value. This value is also automatically added to the statistics.
	 */
	public abstract void setValue(int value);

	public abstract int getValue();

	/**
	 * Returns the highest value reported and the time it was reached.
	 */
	public abstract ITimedExtremum getMaxValue();

	/**
	 * Returns the lowest value reported and the time it was reached.
	 */
	public abstract ITimedExtremum getMinValue();
}
