package com.sap.engine.library.monitor;

/**
 * Monitoring of a long parameter.
 */
public interface ILongMonitorNode extends IPerformanceMonitorNode {

	/**
	 * Sets the node value. This value is also automatically added to the statistics.
	 */
	public abstract void setValue(long value);

	public abstract long getValue();

	public abstract long getMaxValue();

	public abstract long getMinValue();
}
