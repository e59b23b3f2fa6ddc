/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Creates, finds and deletes the nodes of one
 * in-memory segment per JVM, with the agent's checks: the parent must exist, a name may have 40
 * characters (error code 300), an MTE class 40 too, and a name in use by a node of another kind
 * is refused; a node of the same name and kind is handed back.
 */
package com.sap.mona.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NodeFactory {
    private static final int MAX_NAME_LENGTH = 40;
    private static final int INVALID_NAME = 300;
    private static final String SELF_MONITORING = "Self-Monitoring";

    /* Every existing node of the segment by its long name. */
    private static final Map segment = new HashMap();

    private NodeFactory() {
    }

    public static RootNode createRootNode(String name, String owner, XMIMessage description,
                                          MonitoringNodeProperties properties) {
        return (RootNode) add(new RootNode(name), properties);
    }

    public static ObjectNode createSummaryNode(MonitoringNode parent, String name, XMIMessage description,
                                               MonitoringNodeProperties properties) {
        return (ObjectNode) add(new ObjectNode(checked(parent), name, "summary"), properties);
    }

    public static ObjectNode createObjectNode(MonitoringNode parent, String name, XMIMessage description,
                                              MonitoringNodeProperties properties) {
        return (ObjectNode) add(new ObjectNode(checked(parent), name, "object"), properties);
    }

    public static StatusLineAttribute createStatusLineAttribute(ObjectNode parent, String name,
            XMIMessage description, StatusProperties properties) {
        return (StatusLineAttribute) add(new StatusLineAttribute(checked(parent), name, "status line"), properties);
    }

    public static StatusAttribute createStatusExpAttribute(ObjectNode parent, String name,
            XMIMessage description, StatusProperties properties) {
        return (StatusAttribute) add(new StatusLineAttribute(checked(parent), name, "status exp"), properties);
    }

    public static PerformanceAttribute createPerfValueAttribute(ObjectNode parent, String name,
            XMIMessage description, PerformanceProperties properties) {
        return createPerformanceAttribute(parent, name, "perf value", properties);
    }

    public static PerformanceAttribute createPerfFreqAttribute(ObjectNode parent, String name,
            XMIMessage description, PerformanceProperties properties) {
        return createPerformanceAttribute(parent, name, "perf frequency", properties);
    }

    public static PerformanceAttribute createPerfCounterAttribute(ObjectNode parent, String name,
            XMIMessage description, PerformanceProperties properties) {
        return createPerformanceAttribute(parent, name, "perf counter", properties);
    }

    public static PerformanceAttribute createPerfCounterSecAttribute(ObjectNode parent, String name,
            XMIMessage description, PerformanceProperties properties) {
        return createPerformanceAttribute(parent, name, "perf counter/s", properties);
    }

    public static PerformanceAttribute createPerfQualityAttribute(ObjectNode parent, String name,
            XMIMessage description, PerformanceProperties properties) {
        return createPerformanceAttribute(parent, name, "perf quality", properties);
    }

    public static PerformanceAttribute createPerfAvailAttribute(ObjectNode parent, String name,
            XMIMessage description, PerformanceProperties properties) {
        return createPerformanceAttribute(parent, name, "perf availability", properties);
    }

    public static PerformanceAttribute createPerfOccupAttribute(ObjectNode parent, String name,
            XMIMessage description, PerformanceProperties properties) {
        return createPerformanceAttribute(parent, name, "perf occupancy", properties);
    }

    public static PerformanceAttribute createPerfOccupDiffAttribute(ObjectNode parent, String name,
            XMIMessage description, PerformanceProperties properties) {
        return createPerformanceAttribute(parent, name, "perf occupancy diff", properties);
    }

    /**
     * An existing text attribute of that name takes the new text.
     */
    public static TextAttribute createTextAttribute(ObjectNode parent, String name, XMIMessage description,
                                                    String text, MonitoringNodeProperties properties) {
        TextAttribute node = (TextAttribute) add(new TextAttribute(checked(parent), name), properties);
        node.report(null, text);
        return node;
    }

    public static LogCacheAttribute createLogCacheAttribute(ObjectNode parent, String name,
            XMIMessage description, LogProperties properties) {
        return (LogCacheAttribute) add(new LogCacheAttribute(checked(parent), name), properties);
    }

    public static RootNode getSelfMonitoringNode() {
        return createRootNode(SELF_MONITORING, null, null, null);
    }

    public static synchronized MonitoringNode getMonitoringNode(String longName) {
        MonitoringNode node = (MonitoringNode) segment.get(longName);
        if (node == null) {
            throw new NodeNotExistingException(longName + " does not exist.");
        }
        return node;
    }

    public static MonitoringNode getMonitoringNode(MonitoringNode parent, String name) {
        return getMonitoringNode(checked(parent).getLongName() + "\\" + name);
    }

    /**
     * Only depth 1, the direct children, is used by the library.
     */
    public static synchronized List getSubNodes(MonitoringNode node, int depth) {
        return new ArrayList(checked(node).children);
    }

    /**
     * Deletes the node with its whole subtree.
     */
    public static synchronized void deleteNode(MonitoringNode node) {
        checked(node);
        if (node.parent != null) {
            node.parent.children.remove(node);
        }
        delete(node);
    }

    public static String getNonAbbreviatedName(String name) {
        return name;
    }

    static void checkExists(MonitoringNode node) {
        checked(node);
    }

    private static MonitoringNode checked(MonitoringNode node) {
        if (node == null) {
            throw new NodeNotExistingException("Node is null.");
        }
        if (node.deleted) {
            throw new NodeNotExistingException(node.getLongName() + " does not exist.");
        }
        return node;
    }

    private static PerformanceAttribute createPerformanceAttribute(ObjectNode parent, String name, String kind,
                                                                   PerformanceProperties properties) {
        return (PerformanceAttribute) add(new PerfValueAttribute(checked(parent), name, kind), properties);
    }

    private static synchronized MonitoringNode add(MonitoringNode node, MonitoringNodeProperties properties) {
        if (node.getName().length() > MAX_NAME_LENGTH) {
            throw new JMonException("Name longer than 40 characters: " + node.getName(), INVALID_NAME);
        }
        String mteClass = (properties == null) ? null : properties.getMteClass();
        if (mteClass != null && mteClass.length() > MAX_NAME_LENGTH) {
            throw new InvalidUniqueNameException("MTE class longer than 40 characters: " + mteClass);
        }
        MonitoringNode existing = (MonitoringNode) segment.get(node.getLongName());
        if (existing != null) {
            if (!existing.kind.equals(node.kind)) {
                throw new IncompatibilityException(node.getLongName() + " exists as " + existing.kind
                    + ", not as " + node.kind + ".");
            }
            return existing;
        }
        segment.put(node.getLongName(), node);
        if (node.parent != null) {
            node.parent.children.add(node);
        }
        MonitoringAgent.trace("created " + node.kind + " " + node.getLongName());
        return node;
    }

    private static void delete(MonitoringNode node) {
        for (Iterator it = node.children.iterator(); it.hasNext(); ) {
            delete((MonitoringNode) it.next());
        }
        node.children.clear();
        node.deleted = true;
        segment.remove(node.getLongName());
        MonitoringAgent.trace("deleted " + node.getLongName());
    }
}
