package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * A node holding a table with a header.
 */
public interface ITableMonitorNode extends IMonitorNode {

	/**
	 * Sets all entries; a table that is not rectangular gives IllegalArgumentException.
	 */
	public abstract void setEntries(Serializable[][] entries) throws IllegalArgumentException;

	public abstract Serializable[][] getEntries();

	public abstract void setHeader(String[] header);

	public abstract Serializable[] getHeader();

	public abstract String getTableFileName();

	public abstract void setTableFileName(String tableFileName);

	public abstract void changeEntry(int row, int col, Serializable object);

	public abstract void addRow(Serializable[] row);

	public abstract Serializable entryAt(int row, int col);

	public abstract Serializable[] rowAt(int row);

	public abstract void swapRows(int row1, int row2);

	public abstract void resize(int newSize);
}
