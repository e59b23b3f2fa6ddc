/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. A node of the in-memory segment: it keeps its name,
 * its long name (the parent's long name, a backslash and the name) and its last value or text.
 */
package com.sap.mona.api;

import java.util.ArrayList;
import java.util.List;

public abstract class MonitoringNode {
    private final String name;
    private final String longName;
    final String kind;
    final MonitoringNode parent;
    final List children = new ArrayList();
    boolean deleted = false;
    Object value;
    String text;

    MonitoringNode(MonitoringNode parent, String name, String kind) {
        this.parent = parent;
        this.name = name;
        this.kind = kind;
        this.longName = (parent == null) ? name : parent.getLongName() + "\\" + name;
    }

    public String getName() {
        return name;
    }

    public String getLongName() {
        return longName;
    }

    public void update() {
        NodeFactory.checkExists(this);
    }

    public AlertValue getCurrentValue() {
        return (value instanceof AlertValue) ? (AlertValue) value : null;
    }

    void report(Object value, String text) {
        NodeFactory.checkExists(this);
        this.value = value;
        this.text = text;
        MonitoringAgent.trace("reported " + this);
    }

    public String toString() {
        return longName + " = " + value + (text == null ? "" : " (" + text + ")");
    }
}
