package com.sap.engine.library.monitor;

/**
 * Monitoring of the rate of successful tries.
 */
public interface IQualityRateMonitorNode extends IPerformanceMonitorNode {

	/**
	 * Adds a batch of tries and of successful tries.
	 */
	public abstract void addTries(long tries, long successfulTries);

	/**
	 * Sets the totals of tries and of successful tries.
	 */
	public abstract void resetTries(long totalTries, long successfulTries);

	public abstract double getCurrentQualityRate();

	public abstract double getAverageQualityRate();

	public abstract long getTotalTries();

	public abstract long getSuccessfulTries();

	public abstract double getMinQualityRate();

	public abstract double getMaxQualityRate();
}
