package com.sap.engine.library.monitor;

/**
 * Monitoring of event frequency. This node calculates the average number of
 * events per time period (e.g. average number of requests per second).
 */
public interface IFrequencyMonitorNode extends IPerformanceMonitorNode {
	/**
	 * Reports that a number of events (specified as a parameter) has occurred.
	 */
	public abstract void reportEvents(int numberOfEvents);

	/**
	 * Returns the number of events per time period.
	 */
	public abstract double getFrequency();

	/**
	 * Returns the maximum event frequency.
	 */
	public abstract double getMaxFreqency();

	/**
	 * Returns the minimum event frequency.
	 */
	public abstract double getMinFrequency();
}
