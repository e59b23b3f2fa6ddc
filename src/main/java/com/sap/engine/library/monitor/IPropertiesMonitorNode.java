package com.sap.engine.library.monitor;

/**
 * A node holding name and value pairs that change seldom.
 */
public interface IPropertiesMonitorNode extends IMonitorNode {

	/**
	 * Sets the properties, one row per property with its name and its value.
	 */
	public abstract void setProperties(String[][] properties) throws IllegalArgumentException;

	/**
	 * Returns the properties with rows and columns swapped: the names in row 0, the values in row 1.
	 */
	public abstract String[][] getProperties();
}
