package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPropertiesMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

/**
 * A monitor node which collects properties not changing frequently.
 */
public class PropertiesMonitorNode extends AttributeMonitorNode implements
		IPropertiesMonitorNode {

	private String[][] properties = new String[0][0];

	/**
	 * Creates instance of this class with full parameters.
	 * 
	 * @param name
	 *            the name of the node
	 * @throws InvalidNameException
	 *             if the name is <code>null</code> or empty String
	 */
	public PropertiesMonitorNode(String name) throws InvalidNameException {
		super(name);
	}

	protected String buildXmlStructures() {
		String result = "<properties>";
		// Each row is wrapped in <td>, with each cell in a nested <td>. For example, {"a","b"}
		// becomes <td><td> a</td><td> b</td></td>.
		for (int i = 0; properties != null && i < properties.length; i++) {
			result = new StringBuffer().append(result).append("<td>").toString();
			for (int j = 0; j < properties[i].length; j++) {
				result = new StringBuffer().append(result).append("<td> ").append(properties[i][j]).append("</td>").toString();
			}
			result = new StringBuffer().append(result).append("</td>").toString();
		}
		result = new StringBuffer().append(result).append("</properties>").toString();
		return result;
	}

	protected String buildXmlAttributes() {
		String result = "<attributes>";
		result = new StringBuffer().append(result).append("</attributes>").toString();
		return result;
	}

	/**
	 * Returns the type of this node, one of the S_TYPE_* values of the
	 * IMonitorNode interface.
	 * 
	 * @return the type of this node
	 */
	public int getTyp() {
		return S_TYPE_PROPERTY_LIST;
	}

	/**
	 * Sets the properties this node collects statistics for.
	 * 
	 * @param value
	 *            a matrix with n rows (one row per property and blank/empty line
	 *            for properties separation) and 2 columns (position 0 for the
	 *            name of the property and position 1 for it's value)
	 * @throws IllegalArgumentException
	 */
	public void setProperties(String[][] value)
			throws IllegalArgumentException {
		// Marked as reported even when the matrix passed in is null.
		hasReportedValue = true;
		properties = value;
		m_lastChangeDate = System.currentTimeMillis();
		fireValueChangeEvent();
		CcmsConnector connector = CcmsConnector.getInstance();
		// Reported to CCMS only when a connector exists and the group state is positive.
		if (connector != null
				&& getGroupState() > STATE_INACTIVE) {
			connector.reportProperty(this, properties);
		}
	}

	/**
	 * Returns the properties this node collects statistics for.
	 * 
	 * @return the matrix passed to {@link #setProperties(String[][])} with rows
	 *         and columns swapped, or <code>null</code> if no properties are set
	 */
	public String[][] getProperties() {
		String[][] revertedArray = null;
		// Returns null for a null or empty matrix, or when the first row is null.
		if (properties == null || properties.length <= 0
				|| properties[0] == null) {
			return revertedArray;
		}

		// Sizes come from the first row. A 3x2 matrix becomes 2x3; a row shorter than the first
		// one throws ArrayIndexOutOfBoundsException.
		revertedArray = new String[properties[0].length][properties.length];

		for (int i = 0; i < properties.length; i++) {
			for (int j = 0; j < properties[0].length; j++) {
				revertedArray[j][i] = properties[i][j];
			}
		}
		return revertedArray;
	}

	public String getMostSignificantValueAsString() {
		if (hasReportedValue) {
			// After a report the text is empty; the properties themselves carry the data.
			return "";
		} else {
			return NO_VALUE_HAS_BEEN_REPORTED_YET;
		}
	}
}
