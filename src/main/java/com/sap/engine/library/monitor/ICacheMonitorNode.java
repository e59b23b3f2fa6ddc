package com.sap.engine.library.monitor;

/**
 * Cache monitoring. This node is used for the typical cache monitoring
 * parameters, such as: used cache size and maximum available size.
 * Additionally, the node helps you detect cache buffer overflow.
 */
public interface ICacheMonitorNode extends IPerformanceMonitorNode {
	/**
	 * Sets the constant value of the cache size.
	 */
	public abstract void setMaxSize(long maxSize);

	/**
	 * Returns the maximum cache size.
	 */
	public abstract long getMaxSize();

	/**
	 * Notifies the node of the current value of the cache size being used.
	 */
    public abstract void setCurrentUsage(long currentUsage);

    /**
     * Returns the current amount of used cache in absolute value.
     */
    public abstract long getCurrentUsage();

    /**
     * Returns the amount of the cache being used relative to the value of the maximum cache size.
     */
    public abstract double getCurrentUsageInPercent();

    /**
     * Returns the amount of the maximum used cache between the time the node was created and the last reset operation.
     */
    public abstract long getMaxUsage();

    /**
     * Returns the percentages of the maximum used amount of cache relative to the value of the current cache size.
     */
    public abstract double getMaxUsageInPercent();
}
