package com.sap.engine.library.monitor;

import com.sap.engine.library.monitor.impl0.MonitorObjectFactory;

/**
 * The callers' way in: hands out the factory that creates and removes the monitor nodes.
 */
public class MonitorFactory {

	public static IMonitorObjectFactory createMonitorObjectFactory() {
		return new MonitorObjectFactory();
	}
}
