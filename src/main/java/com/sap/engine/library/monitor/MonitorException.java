package com.sap.engine.library.monitor;

/**
* The exception is used by the monitor when trying creating monitor 
* nodes, which can not be created.
* 
* @see InvalidNameException
* @see NotUniqueNameException
* @see NodeNotFoundException
*/

public class MonitorException extends Exception {
	
	/**
	 * Constructor MonitorException. It's here only for internal use.
	 */
	public MonitorException() {
		super();
	}

	/**
	 * Constructor MonitorException. It's here only for internal use.
	 */
	public MonitorException(String string) {
		super(string);
	}
	
}
