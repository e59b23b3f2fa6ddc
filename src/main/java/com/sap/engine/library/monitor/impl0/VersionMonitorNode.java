package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPropertiesMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;

/**
 *	A properties monitor node holding version information.
 */
public class VersionMonitorNode
	extends PropertiesMonitorNode
	implements IPropertiesMonitorNode {


	/**
	 *	This constructor creates a new monitor node with the given name. If
	 *	the name is not allowed for a monitor node an InvalidNameException is
	 *	thrown.
	 */
	public VersionMonitorNode(String name)
		throws InvalidNameException {

		// Adds only its own type code to PropertiesMonitorNode; storing and reporting of the
		// properties is inherited unchanged.
		super(name);
	}


	/**
	 *	Returns the type of this monitor node.
	 */
	public int getTyp() {
		return S_TYPE_VERSION;
	}

}
