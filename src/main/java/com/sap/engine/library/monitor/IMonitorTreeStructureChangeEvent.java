package com.sap.engine.library.monitor;

/**
 * A node was added under a parent or removed from it.
 */
public interface IMonitorTreeStructureChangeEvent {

	/**
	 * Returns the parent whose sub-nodes changed.
	 */
	public abstract IMonitorNode getParent();

	/**
	 * Returns true for an added node and false for a removed one.
	 */
	public abstract boolean isAdded();
}
