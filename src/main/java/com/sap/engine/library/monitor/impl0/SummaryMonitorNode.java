package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ISummaryMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;

/**
 *	A summary monitor node.
 */
public class SummaryMonitorNode
	extends SimpleMonitorNode
	implements ISummaryMonitorNode {


	/**
	 *	This constructor creates a new monitor node with the given name. If
	 *	the name is not allowed for a monitor node an InvalidNameException is
	 *	thrown.
	 */
	public SummaryMonitorNode(String name)
		throws InvalidNameException {

		// Adds no behaviour of its own; everything, including the name check, comes from
		// SimpleMonitorNode.
		super(name);
	}

}
