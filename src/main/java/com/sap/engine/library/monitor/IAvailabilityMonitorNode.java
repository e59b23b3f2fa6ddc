package com.sap.engine.library.monitor;

/**
 * Monitoring of the share of time a resource is available.
 */
public interface IAvailabilityMonitorNode extends IPerformanceMonitorNode {

	public abstract void setValue(boolean value);

	public abstract boolean getValue();

	public abstract long getTimeOnTrueInMilliseconds();

	public abstract long getTimeOnFalseInMilliseconds();

	/**
	 * Returns the availability in percent.
	 */
	public abstract double getAvailability();
}
