package com.sap.engine.library.monitor;

/**
 * Pool monitoring. This node is used for the main parameters of objects pools:
 * size, maximum size, etc.
 * Additionally, this node can detect arrays of buffers overflow.
 */
public interface IPoolMonitorNode extends IPerformanceMonitorNode {
	/**
	 * Sets the constant maximum size of the pool.
	 */
	public abstract void setMaxPoolSize(int maxPoolSize);

	/**
	 * Returns the constant maximum size of the pool.
	 */
	public abstract int getMaxPoolSize();

	/**
	 * Sets the current size of the pool.
	 */
	public abstract void setCurrentPoolSize(int currentPoolSize);

	/**
	 * Returns the current size of the pool.
	 */
	public abstract int getCurrentPoolSize();

	/**
	 * Reports the current number of used objects of the pool under observation.
	 */
	public abstract void setNumberOfCurrentUsedObjects(int currentUsedObjects);

	/**
	 * Returns the current number of used objects of the pool under observation.
	 */
	public abstract int getNumberOfCurrentUsedObjects();

	/**
	 * Returns the maximum number of objects in the pool between the time when
	 * the node was created or reset and the current time.
	 */
	public abstract int getMaxNumberOfCurrentUsedObjects();

	/**
	 * Returns the minimum number of objects in the pool between the time when
	 * the node was created or reset and the current time.
	 */
	public abstract int getMinNumberOfCurrentUsedObjects();

	/**
	 * This method is used to specify the minimum pool size to check under-allocation.
	 */
	public abstract void setMinPoolSize(int minPoolSize);

	/**
	 * Returns the minimum pool size specified for the pool.
	 */
	public abstract int getMinPoolSize();

	/**
	 * Stores the initial pool size in the node.
	 */
	public abstract void setInitialPoolSize(int initialPoolSize);

	/**
	 * Returns the initial pool size of the node.
	 */
	public abstract int getInitialPoolSize();

	/**
	 * Stores the number by which the pool grows.
	 */
	public abstract void setIncrementSize(int sizeIncrement);

	/**
	 * Returns the number by which the pool grows.
	 */
	public abstract int getIncrementSize();
}
