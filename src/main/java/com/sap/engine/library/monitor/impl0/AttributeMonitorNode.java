package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.InvalidNameException;

/**
 * A leaf node holding a value. Its status color is its own color, not that of sub-nodes.
 */
public abstract class AttributeMonitorNode extends AbstractMonitorNode {

	/**
	 * for serialization
	 */
	protected AttributeMonitorNode() {
	}

	public AttributeMonitorNode(String name) throws InvalidNameException {
		super(name);
	}
}
