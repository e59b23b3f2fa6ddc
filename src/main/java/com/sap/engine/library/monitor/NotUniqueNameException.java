package com.sap.engine.library.monitor;

/**
* The exception is used by the monitor when creating monitor nodes with invalid 
* name, such as: names that already exist at the same level / context. 
* 
* @see IMonitor#createSimpleMonitorNode
* @see IMonitor#createStatusMonitorNode
* @see IMonitor#createObjectMonitorNode
* @see IMonitor#createStringMonitorNode
* @see IMonitor#createStateMonitorNode
* @see IMonitor#createVariableStateMonitorNode
* @see IMonitor#createTableMonitorNode
* @see IMonitor#createPropertiesMonitorNode
* @see IMonitor#createBooleanMonitorNode
* @see IMonitor#createAvailabilityMonitorNode 
* @see IMonitor#createIntegerMonitorNode
* @see IMonitor#createLongMonitorNode
* @see IMonitor#createDoubleMonitorNode
* @see IMonitor#createCounterMonitorNode
* @see IMonitor#createFrequencyMonitorNode
* @see IMonitor#createQualityRateMonitorNode
* @see IMonitor#createDurationMonitorNode
* @see IMonitor#createCacheMonitorNode
* @see IMonitor#createPoolMonitorNode 
*/

public class NotUniqueNameException extends
		InvalidNameException {
}
