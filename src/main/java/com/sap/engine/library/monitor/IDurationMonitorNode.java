package com.sap.engine.library.monitor;

/**
 * Monitoring of the duration of calls.
 */
public interface IDurationMonitorNode extends IPerformanceMonitorNode {

	/**
	 * Adds a number of calls and the time they took.
	 */
	public abstract void increment(long incrementalNumber, long incrementalTime);

	/**
	 * Sets the total number of calls and the total time they took.
	 */
	public abstract void set(long totalNumber, long totalTime);

	public abstract double getCurrentDuration();

	public abstract double getAverageDuration();

	public abstract long getTotalNumber();

	public abstract long getTotalTime();
}
