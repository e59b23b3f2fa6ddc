/*
 * Keeps the process-wide lists of monitor-tree structure listeners and alert listeners, and
 * dispatches events to them. getInstance creates the singleton lazily, and deleteInstance drops
 * it. Registration and removal are synchronized on the instance, while dispatch works on an array
 * copy of the current list.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IMonitorTreeAlertEvent;
import com.sap.engine.library.monitor.IMonitorTreeAlertListener;
import com.sap.engine.library.monitor.IMonitorTreeListenerRegistry;
import com.sap.engine.library.monitor.IMonitorTreeStructureChangeEvent;
import com.sap.engine.library.monitor.IMonitorTreeStructureListener;

import java.util.Vector;

public class MonitorTreeListenerRegistry implements IMonitorTreeListenerRegistry {
    /**
     * Volatile so that the unsynchronized null check in getInstance sees an instance published by
     * createInstance.
     */
    private static volatile MonitorTreeListenerRegistry s_instance = null;
    private Vector m_structureListeners;
    private Vector m_alertListeners;

    protected MonitorTreeListenerRegistry() {
        m_structureListeners = new Vector();
        m_alertListeners = new Vector();
    }

    public static MonitorTreeListenerRegistry getInstance() {
        if (s_instance == null) {
            createInstance();
        }
        return s_instance;
    }

    /**
     * Checks again under the class lock, so threads racing through the null check in getInstance
     * still end up sharing one instance.
     */
    protected static synchronized MonitorTreeListenerRegistry createInstance() {
        if (s_instance != null) {
            return s_instance;
        }
        s_instance = new MonitorTreeListenerRegistry();
        return s_instance;
    }

    /**
     * The next getInstance builds a fresh registry with no listeners, while callers holding the
     * old instance keep using it.
     */
    public static void deleteInstance() {
        s_instance = null;
    }

    /**
     * Vector allows duplicates, so a listener registered twice is notified twice, and one
     * unregister call removes only its first occurrence.
     */
    public  synchronized void registerStructureChangeListener(IMonitorTreeStructureListener listener) {
        m_structureListeners.addElement(listener);
    }

    public synchronized void unregisterStructureChangeListener(IMonitorTreeStructureListener listener) {
        m_structureListeners.removeElement(listener);
    }

    public synchronized void registerAlertListener(IMonitorTreeAlertListener listener) {
        m_alertListeners.addElement(listener);
    }

    public synchronized void unregisterAlertListener(IMonitorTreeAlertListener listener) {
        m_alertListeners.removeElement(listener);
    }

    /**
     * Replaces the list rather than clearing it, so a dispatch already running keeps its own copy.
     */
    public synchronized void removeAllAlertListeners() {
        m_alertListeners = new Vector();
    }

    public void processAlert(IMonitorTreeAlertEvent event) {
        // Runs from the end of a copy of the list, so the newest listener is notified first, and a
        // listener removed by a callback or another thread during the run is still notified.
        Object[] listeners = m_alertListeners.toArray();
        for (int i = listeners.length-1; i >= 0; i--) {
            ((IMonitorTreeAlertListener)listeners[i]).reactOnMonitorTreeAlert(event);
        }
    }

    /**
     * Uses the same copy and newest-first order as processAlert, for structure listeners.
     */
    public void processStructureChange(IMonitorTreeStructureChangeEvent event) {
        Object[] listeners = m_structureListeners.toArray();
        for (int i = listeners.length-1; i >= 0; i--) {
            ((IMonitorTreeStructureListener)listeners[i]).reactOnMonitorTreeStructureChange(event);
        }
    }

    public synchronized void removeStructureChangeListeners() {
            m_structureListeners = new Vector();
    }

    public int getNumberOfAlertListeners() {
        return m_alertListeners.size();
    }

    public int getNumberOfStructureChangeListeners() {
        return m_structureListeners.size();
    }
}
