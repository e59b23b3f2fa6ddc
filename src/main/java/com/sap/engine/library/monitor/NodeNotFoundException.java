package com.sap.engine.library.monitor;

/**
* The exception is used by the admin class when trying to find specified 
* by name monitor node, which does not exist.
* 
* @see IMonitor#getNodeByContext
* @see IMonitor#getNodeByName
* @see IMonitor#setTimeBase
* @see IMonitor#clear
* @see IMonitor#resetMonitor
* @see IMonitor#enableCCMSAccess
* @see IMonitor#disableCCMSAccess
* @see IMonitor#setActive
* @see IMonitor#unregisterTreeListener
*/

public class NodeNotFoundException extends Exception {
}
