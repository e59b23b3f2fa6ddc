package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.InvalidNameException;

/**
 * A simple monitor node without attributes or structures.
 * Uses the basic functionality of {@link AbstractMonitorNode}.
 */
public class SimpleMonitorNode extends AbstractMonitorNode {

	/**
	 * Creates instance of this class with full parameters.
	 * 
	 * @param name
	 *            the name of the node
	 * @throws InvalidNameException
	 *             if the name is <code>null</code> or empty String
	 */
	public SimpleMonitorNode(String name) throws InvalidNameException {
		super(name);
	}

	/**
	 * Returns the type of this node, one of the S_TYPE_* values of the
	 * IMonitorNode interface.
	 * 
	 * @return the type of this node
	 */
	public int getTyp() {
		return S_TYPE_NONE;
	}

	protected String buildXmlStructures() {
		// No structures; an empty string rather than an empty element.
		return "";
	}

	protected String buildXmlAttributes() {
		// Always the empty element <attributes></attributes>.
		String result = "<attributes>";
		result = new StringBuffer().append(result).append("</attributes>").toString();
		return result;
	}
}
