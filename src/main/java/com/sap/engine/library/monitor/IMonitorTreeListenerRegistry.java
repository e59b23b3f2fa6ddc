/*
 * Declares the registry for two kinds of tree listeners: structure listeners, fed through
 * processStructureChange, and alert listeners, fed through processAlert. Each kind can be
 * registered, unregistered one by one, removed all at once and counted.
 */
package com.sap.engine.library.monitor;

/**
 * Holds the structure and alert listeners of the monitor tree.
 */
public interface IMonitorTreeListenerRegistry {

	public abstract void registerStructureChangeListener(IMonitorTreeStructureListener listener);

	public abstract void unregisterStructureChangeListener(IMonitorTreeStructureListener listener);

	public abstract void registerAlertListener(IMonitorTreeAlertListener listener);

	public abstract void unregisterAlertListener(IMonitorTreeAlertListener listener);

	public abstract void removeAllAlertListeners();

	public abstract void removeStructureChangeListeners();

	public abstract void processAlert(IMonitorTreeAlertEvent event);

	public abstract void processStructureChange(IMonitorTreeStructureChangeEvent event);

	public abstract int getNumberOfAlertListeners();

	public abstract int getNumberOfStructureChangeListeners();
}
