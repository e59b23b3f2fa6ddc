package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ITableMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 *	In this type of monitor node you can store a table, which is reported to
 *	the CCMS.
 */
public class TableMonitorNode
	extends AttributeMonitorNode
	implements ITableMonitorNode {

	// instance attributes
	protected Serializable[][]	m_entries = new Serializable[0][0]; // table entries
	protected String[] 			m_header = new String[0];  // table header


	

	// This attribute holds the table's file name.
	private String tableFileName = "";
	
	
	/**
	 *	This constructor creates a new monitor node with the given name. If
	 *	the name is not allowed for a monitor node an InvalidNameException is
	 *	thrown.
	 */
	public TableMonitorNode(String name)
		throws InvalidNameException {

		super(name);
	}


	/**
	 *	In this method you can set the total entries. The rows are copied with
	 *	the length of the first row. If the array is null or not rectangular
	 *	an IllegalArgumentException is thrown.
	 */
	public void setEntries(Serializable[][] entries)
		throws IllegalArgumentException {
		hasReportedValue = true;
		try {
			// The first row fixes the column count, and longer rows are cut to it. A null or empty
			// outer array, a null row or a shorter row raises a RuntimeException, which becomes an
			// IllegalArgumentException.
			Serializable[][] newEntries = new Serializable[entries.length][ entries[0].length];
			for (int i=0; i < entries.length; i++) {
				// Elements are copied by reference; only the arrays are new.
				for (int j=0; j < entries[0].length; j++) { newEntries[i][j] = entries[i][j]; }
			}
			// The field is replaced only after the whole copy succeeded, so a rejected input
			// leaves the old table in place.
			m_entries = newEntries;
			internalStateChanged();
		}
		catch (RuntimeException ex) {
			AbstractMonitorNode.location.warningT("Entries for the table monitor node with path [" + getPath() + "] are null or the array has not a rectangular form");
			throw new IllegalArgumentException();
		}
	}

	public String getTableFileName() {
		return tableFileName;
	}

	public void setTableFileName(String tableFileName) {
		// Null is refused, so getTableFileName never returns null.
		if(tableFileName == null) {
			throw new IllegalArgumentException("Filename was null.");
		}
		this.tableFileName = tableFileName;
	}

	

	/**
	 *	Sets the header of the table. The length of the array should be equal to
	 * the number of columns.
	 */
	public void setHeader(String[] header) {
		m_header = header;
		internalStateChanged();
	}


	/**
	 * Returns the headers of the table.
	 */
	public Serializable[] getHeader() {
		return m_header;
	}


	/**
	 *	Change an entry in the table. If the indexes are out of bound
	 *	an IndexOutOfBoundsException is thrown.
	 */
	public void changeEntry(int row, int col, Serializable object) {
		m_entries[row][col] = object;
		internalStateChanged();
	}


	/**
	 *	Add a row to the table.
	 */
	public void addRow(Serializable[] objectArray) {
		int len = m_entries.length;
		// The existing row arrays are shared with the new outer array. The passed row is stored as
		// it is, with no check against the header width.
		Serializable[][] newEntries = new Serializable[len + 1][];
		for (int i=0; i < len; i++) {
			newEntries[i] = m_entries[i];
		}
		newEntries[len] = objectArray;
		m_entries = newEntries;
		internalStateChanged();
	}


	/**
	 * Returns the entry which is contained in the given row and the given column.
	 * ArrayIndexOutOfBoundsException will be thrown if they have values which
	 * are smaller than zero or greater or equal to the appropriate sizes of the
	 * table.
	 */
	public Serializable entryAt(int row, int col) {
		return m_entries[row][col];
	}


	/**
	 * Returns the given table row. ArrayIndexOutOfBoundsException will be thrown
	 * if it has a value which is smaller than zero or greater or equal to the
	 * appropriate size of the table.
	 */
	public Serializable[] rowAt(int row) {
		return m_entries[row];
	}


	/**
	 * Returns a reference on the table.
	 */
	public Serializable[][] getEntries() {
		return m_entries;
	}


	/**
	 * This method swaps the table rows given as arguments.
	 */
	public void swapRows(int row1, int row2) {
		// Only the row references are swapped; the row contents are not copied.
		Serializable[] temp = m_entries[row1];
		m_entries[row1] = m_entries[row2];
		m_entries[row2] = temp;
		internalStateChanged();
	}


	/**
	 *	Resize the table to the given number of rows. Additional rows get
	 * as many empty (null) entries as the header has columns.
	 */
	public void resize(int newSize) {
		int oldSize = m_entries.length;
		// A negative size is treated as 0, which empties the table.
		if (newSize < 0) { newSize = 0; }

		Serializable[][] newEntries = new Serializable[newSize][];
		for (int i=0; i < newSize && i < oldSize; i++) {
			newEntries[i] = m_entries[i];
		}

		if (newSize > oldSize) {
			// New rows take their width from the header, not from the existing rows. With a
			// 3-column header, resizing 2 rows to 4 adds two rows of 3 nulls.
			int colCount = m_header.length;
			for (int i = oldSize; i < newSize; i++) {
				newEntries[i] = new Serializable[colCount];
			}
		}
		m_entries = newEntries;
		internalStateChanged();
	}


	/**
	 *	Returns the type of this monitor node.
	 */
	public int getTyp() {
		return S_TYPE_TABLE;
	}


	/**
	 *	Helper method called if some table modification occurs. It sets the
	 *	datestamp and reports the change to CCMS.
	 */
	private void internalStateChanged() {
		// The change date is updated on every change. The table is reported only when a connector
		// instance exists and the group state is positive.
		m_lastChangeDate = System.currentTimeMillis();
		fireValueChangeEvent();
		CcmsConnector connector = CcmsConnector.getInstance();
		if (connector != null && getGroupState() > STATE_INACTIVE) {
			connector.reportTable(this, m_header, m_entries);
		}
	}

	protected String buildXmlAttributes() {
		String result = "<attributes>";
		result += "</attributes>";
		return result;
	}

	/**
	 *	Builds the XML structures representing the actual content of this
	 *	monitor as a XML fragment.
	 */
	protected String buildXmlStructures() {

		String result = "<header>";

		// add the header columns to the result
		for (int i=0; i < m_header.length; i++){
			result += "<col name=\"" + m_header[i] + "\"/>";
		}
		result += "</header>";
		//add elements
		result += "<table>";
		for(int i=0; i < m_entries.length; i++){
			result += "<td>";
			for(int j=0; j < m_entries[i].length; j++){
				result += "<td> " + m_entries[i][j] + "</td>";
			}
			result += "</td>";
		}
		result += "</table>";
		return result;
	}

	public String getMostSignificantValueAsString(){
		if (hasReportedValue){
			return "";
		}else{
			return NO_VALUE_HAS_BEEN_REPORTED_YET;
		}
	}

}
