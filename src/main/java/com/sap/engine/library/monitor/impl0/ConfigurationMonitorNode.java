package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPropertiesMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;

/**
 * Implementation of a configuration node.
 * 
 */
public class ConfigurationMonitorNode extends PropertiesMonitorNode implements IPropertiesMonitorNode {

	/**
	 * Constructor
	 * @param name of the node
	 * @throws InvalidNameException if the name is invalid
	 */
	public ConfigurationMonitorNode(String name) throws InvalidNameException {
		super(name);
	}	
	

	/**
	 * {@inheritDoc}
	 * @return the type of a configuration node
	 */
	public int getTyp() {				
		// Only the type code differs; all property handling comes from PropertiesMonitorNode.
		return S_TYPE_CONFIGURATION;
	}	
	
}
