/*
 * A SimpleMonitorNode that adds no behavior beyond the IObjectMonitorNode type.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IObjectMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;

public class ObjectMonitorNode extends SimpleMonitorNode implements IObjectMonitorNode {
    public ObjectMonitorNode(String name) throws InvalidNameException {
        super(name);
    }
}
