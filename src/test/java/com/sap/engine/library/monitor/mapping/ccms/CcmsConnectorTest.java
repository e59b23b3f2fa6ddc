/*
 * Maps a monitor tree onto the monitoring agent through CcmsConnector and reads back what reached
 * the agent. connect() creates the connector for a system ID with a temporary directory, where it
 * writes table files, traces and an application registry, and removeInstance() after each test
 * detaches it. Agent nodes are found by long names built from a root name and the tree path joined
 * by backslashes, with "|" and the key added for attributes of a properties node. The tests cover
 * the mapping of each node kind shown, missing parents, invalid names, deferred table writes and
 * the removal of nodes and applications.
 */
package com.sap.engine.library.monitor.mapping.ccms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.IAvailabilityMonitorNode;
import com.sap.engine.library.monitor.IDurationMonitorNode;
import com.sap.engine.library.monitor.IFrequencyMonitorNode;
import com.sap.engine.library.monitor.IIntegerMonitorNode;
import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorObjectFactory;
import com.sap.engine.library.monitor.IPropertiesMonitorNode;
import com.sap.engine.library.monitor.IQualityRateMonitorNode;
import com.sap.engine.library.monitor.IStateMonitorNode;
import com.sap.engine.library.monitor.IStringMonitorNode;
import com.sap.engine.library.monitor.ITableMonitorNode;
import com.sap.engine.library.monitor.IVariableStateMonitorNode;
import com.sap.engine.library.monitor.MonitorFactory;
import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;
import com.sap.mona.api.AlertValue;
import com.sap.mona.api.MonitoringAgent;
import com.sap.mona.api.MonitoringNode;
import com.sap.mona.api.NodeFactory;
import com.sap.mona.api.NodeNotExistingException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Maps the monitor tree onto the agent stand-in in host mode. The segment lives as long as the
 * JVM, so each test uses its own system ID.
 */
class CcmsConnectorTest {
    @TempDir
    Path ccmsDir;
    private IMonitorObjectFactory factory;
    private IMonitorNode objects;
    /**
     * Kept for tableDirectory() and rootName(), which need the ID passed to connect().
     */
    private String sid;

    @BeforeEach
    void newTree() throws Exception {
        AbstractMonitorNode.deleteRootInstance();
        factory = MonitorFactory.createMonitorObjectFactory();
        objects = factory.createObjectMonitorNode("Objects", factory.createSummaryMonitorNode("Kernel", factory.getRootNode()));
    }

    @AfterEach
    void detach() throws Exception {
        CcmsConnector.removeInstance();
    }

    private CcmsConnector connect(String sid) throws Exception {
        this.sid = sid;
        // Two of the numbers show up in names: 5 as "05" and 3 after "j2ee" in the directory, and
        // both in the root name.
        return CcmsConnector.createInstance(sid, 5, 3, false, null, ccmsDir.toString(), 2, false);
    }

    private Path tableDirectory() {
        // Table files and traces go under the directory <temp>/<sid>_05/j2ee3.
        return ccmsDir.resolve(sid + "_05").resolve("j2ee3");
    }

    private String rootName(String kind) {
        String name = sid + " 05 " + kind + " 3 " + MonitoringAgent.getHostName();
        // Root names are cut to 40 characters.
        return name.length() > 40 ? name.substring(0, 40) : name;
    }

    private String objects(String name) {
        return rootName("Serv") + "\\Kernel\\Objects\\" + name;
    }

    private static String valueOf(String longName) {
        String node = NodeFactory.getMonitoringNode(longName).toString();
        // The node text is its long name, three characters, then the value, so this keeps just the
        // value.
        return node.substring(longName.length() + 3);
    }

    private static <T extends IMonitorNode> T active(T node) {
        ((AbstractMonitorNode) node).setGroupState(AbstractMonitorNode.STATE_ACTIVE);
        return node;
    }

    private static String mappingErrors() {
        // Text of the agent node that lists mapping errors, under the connector's entry in
        // self-monitoring.
        return NodeFactory.getMonitoringNode(NodeFactory.getSelfMonitoringNode().getLongName()
            + "\\CCMS Connector\\Mapping errors").toString();
    }

    @Test
    void nodesAreMappedAsTheyReport() throws Exception {
        connect("J17");
        IIntegerMonitorNode integer = active(factory.createIntegerMonitorNode("Threads", objects, factory.createThresholds(70, 90)));
        integer.setValue(42);
        IFrequencyMonitorNode frequency = active(factory.createFrequencyMonitorNode("Requests", objects, factory.createThresholds(70, 90)));
        // The rate depends on the time since the node was created, so a short wait comes first and
        // only a range is checked.
        Thread.sleep(100);
        frequency.reportEvents(10);
        IQualityRateMonitorNode quality = active(factory.createQualityRateMonitorNode("Hits", objects, factory.createThresholds(50, 30)));
        quality.addTries(4, 3);
        IAvailabilityMonitorNode availability = active(factory.createAvailabilityMonitorNode("Database", objects, factory.createThresholds(90, 20)));
        availability.setValue(true);
        IDurationMonitorNode duration = active(factory.createDurationMonitorNode("Calls", objects, factory.createThresholds(70, 90)));
        duration.increment(2, 30);
        IStringMonitorNode text = active(factory.createStringMonitorNode("Version", objects));
        text.setText("7.0");
        IStateMonitorNode state = active(factory.createStateMonitorNode("State", objects, new String[]{"down"}, null, new String[]{"up"}));
        state.setState("down");
        IVariableStateMonitorNode variable = active(factory.createVariableStateMonitorNode("Health", objects, true));
        variable.setState("fine", 1);
        ITableMonitorNode table = active(factory.createTableMonitorNode("Sessions", objects));
        table.setTableFileName("sessions.txt");
        table.setHeader(new String[]{"User", "Since"});
        IPropertiesMonitorNode properties = active(factory.createPropertiesMonitorNode("System", objects));
        properties.setProperties(new String[][]{{"os", "linux"}});

        assertEquals("42", valueOf(objects("Threads")));
        String requests = valueOf(objects("Requests"));
        assertTrue(Integer.parseInt(requests) > 500 && Integer.parseInt(requests) <= 10000, requests);
        // 3 hits in 4 tries give 75.
        assertEquals("75", valueOf(objects("Hits")));
        // Availability true reports 100.
        assertEquals("100", valueOf(objects("Database")));
        // Two calls taking 30 in all report 30 / 2 = 15.
        assertEquals("15", valueOf(objects("Calls")));
        // A text node carries no number; its text shows in parentheses after null.
        assertEquals("null (7.0)", valueOf(objects("Version")));
        // "down" is in the first state list, which maps to RED.
        assertSame(AlertValue.RED, NodeFactory.getMonitoringNode(objects("State")).getCurrentValue());
        assertSame(AlertValue.GREEN, NodeFactory.getMonitoringNode(objects("Health")).getCurrentValue());
        Path tables = tableDirectory();
        // A table node reports the path of its file in the table directory.
        assertEquals("null (" + tables.resolve("sessions.txt") + ")", valueOf(objects("Sessions")));
        // Each property becomes an attribute named node|key.
        assertEquals("null (linux)", valueOf(objects("System|os")));
        assertTrue(Files.readString(tables.resolve("ccms_connector.trc")).contains("running in host mode"));
        assertTrue(Files.readString(tables.resolve("ccms_jmon.trc")).contains("reported " + objects("Threads") + " = 42"));

        CcmsConnector.removeInstance();
        assertFalse(MonitoringAgent.isConnected());
        integer.setValue(43);
        // Once detached, later values are not sent and the agent keeps 42.
        assertEquals("42", valueOf(objects("Threads")));
    }

    @Test
    void missingParentsAreRegisteredFirstAndAttributesNeedAnObjectNode() throws Exception {
        connect("PAR");
        IMonitorNode deep = factory.createObjectMonitorNode("Deep", factory.createObjectMonitorNode("Inner", objects));
        // Only the leaf is set active; its parents Inner and Deep are created on the agent as it
        // reports.
        active(factory.createIntegerMonitorNode("Leaf", deep, factory.createThresholds(70, 90))).setValue(1);
        String log = Files.readString(tableDirectory().resolve("ccms_jmon.trc"));
        // The trace shows the root created before the object nodes under it.
        assertTrue(log.indexOf("created root " + rootName("Serv")) < log.indexOf("created object " + objects("Inner\\Deep")));
        assertEquals("1", valueOf(objects("Inner\\Deep\\Leaf")));

        IStringMonitorNode misplaced = active(factory.createStringMonitorNode("Misplaced", factory.getKernelRootNode()));
        misplaced.setText("x");
        // A string node right under the kernel root has no object node above it, so no agent node
        // is made for it.
        assertThrows(NodeNotExistingException.class, () -> NodeFactory.getMonitoringNode(rootName("Serv") + "\\Kernel\\Misplaced"));
    }

    @Test
    void invalidNamesAreMarkedAndReportedUnderSelfMonitoring() throws Exception {
        connect("INV");
        IStringMonitorNode tooLong = active(factory.createStringMonitorNode("A node name that is longer than forty chars", objects));
        tooLong.setText("x");
        // The name exceeds the 40-character limit; the error names the node by its tree path.
        assertTrue(mappingErrors().contains("Invalid node name '/Kernel/Objects/A node name that is longer than forty chars'"));

        IIntegerMonitorNode badGroup = active(factory.createIntegerMonitorNode("Group", objects, factory.createThresholds(70, 90)));
        badGroup.setConfigurationGroup("A configuration group over forty characters");
        badGroup.setValue(1);
        assertTrue(mappingErrors().contains("Invalid configuration group for node'/Kernel/Objects/Group'"));
        // With an invalid configuration group the node is not created at all.
        assertThrows(NodeNotExistingException.class, () -> NodeFactory.getMonitoringNode(objects("Group")));

        // Marked invalid, the node is not tried again.
        String trace = Files.readString(tableDirectory().resolve("ccms_connector.trc"));
        badGroup.setValue(2);
        assertEquals(trace, Files.readString(tableDirectory().resolve("ccms_connector.trc")));
    }

    @Test
    void aStateWithoutColorIsRefusedWithoutHarm() throws Exception {
        connect("WHT");
        IStateMonitorNode state = active(factory.createStateMonitorNode("State", objects, new String[]{"down"}, null, null));
        state.setState("down");
        // "unknown" is in none of the lists, so it has no color.
        state.setState("unknown");
        assertEquals("unknown", state.getState());
        // The node takes the new state, but the agent keeps the last one it accepted.
        assertEquals("RED (down)", valueOf(objects("State")));
    }

    @Test
    void tableChangesWithinAMinuteAreHeldBack() throws Exception {
        CcmsConnector connector = connect("TAB");
        ITableMonitorNode table = active(factory.createTableMonitorNode("Sessions", objects));
        table.setTableFileName("sessions.txt");
        table.setHeader(new String[]{"User", "Since"});
        table.setEntries(new Serializable[][]{{"anna", "9:00"}, {"ben", "9:30"}});
        Path file = tableDirectory().resolve("sessions.txt");
        // After the first write only the header is there: the separators line, then the header row
        // ended by |.
        assertEquals("ColumnSeparator:; RowSeparator:|\nUser;Since|\n", Files.readString(file));

        connector.triggerCyclicTasks();
        // Within the same minute the cyclic task still holds the entries back.
        assertEquals("ColumnSeparator:; RowSeparator:|\nUser;Since|\n", Files.readString(file));

        // Move the last write a minute back, as if the minute were over.
        Field registryField = CcmsConnector.class.getDeclaredField("registry");
        registryField.setAccessible(true);
        TableAttribute attribute = (TableAttribute) ((Registry) registryField.get(connector)).get(table);
        Field lastReported = TableAttribute.class.getDeclaredField("lastReported");
        lastReported.setAccessible(true);
        // 61 s is just over a minute, so the next cyclic task writes the rows.
        lastReported.setLong(attribute, lastReported.getLong(attribute) - 61000);
        connector.triggerCyclicTasks();
        // The rows follow the header, columns split by ; and each row ended by |.
        assertEquals("ColumnSeparator:; RowSeparator:|\nUser;Since|anna;9:00|ben;9:30|\n", Files.readString(file));
    }

    @Test
    void propertiesBecomeOneTextAttributeEach() throws Exception {
        connect("PRP");
        IPropertiesMonitorNode properties = active(factory.createVersionMonitorNode("Build", objects));
        properties.setProperties(new String[][]{{"release", "7.0"}, {"patch", "12"}, {"kernel", "700"}});
        // One attribute per key, so patch shows up as well.
        assertEquals("null (7.0)", valueOf(objects("Build|release")));
        assertEquals("null (12)", valueOf(objects("Build|patch")));
        properties.setProperties(new String[][]{{"release", "7.1"}});
        assertEquals("null (7.1)", valueOf(objects("Build|release")));
        // Setting fewer properties removes the attributes of the keys left out.
        assertThrows(NodeNotExistingException.class, () -> NodeFactory.getMonitoringNode(objects("Build|patch")));
    }

    @Test
    void applicationTopNodesAreKeptUntilTheApplicationIsRemoved() throws Exception {
        connect("APP");
        IMonitorNode applications = factory.createSummaryMonitorNode("Applications", factory.getRootNode());
        IMonitorNode shop = active(factory.createObjectMonitorNode("Shop", applications));
        shop.setOwner("shop");
        // The application node is mapped under the application root and recorded in
        // applications.xml under its owner.
        shop.addToCcms();
        String shopNode = rootName("Appl") + "\\Shop";
        Path registry = tableDirectory().resolve("applications.xml");
        assertTrue(Files.readString(registry).contains("<app name=\"shop\">"));
        assertTrue(Files.readString(registry).contains("<node>" + shopNode + "</node>"));

        CcmsConnector.removeInstance();
        CcmsConnector connector = connect("APP");
        // The registry file outlives the connector, so a new one for the same ID can still remove
        // the application.
        connector.removeApplication("shop");
        assertThrows(NodeNotExistingException.class, () -> NodeFactory.getMonitoringNode(shopNode));
        assertFalse(Files.readString(registry).contains("shop"));
    }

    @Test
    void uninstallingANodeDeletesItsCcmsNodesOnlyWhenAsked() throws Exception {
        connect("DEL");
        IPropertiesMonitorNode kept = active(factory.createPropertiesMonitorNode("Kept", objects));
        kept.setProperties(new String[][]{{"a", "1"}});
        IPropertiesMonitorNode removed = active(factory.createPropertiesMonitorNode("Removed", objects));
        removed.setProperties(new String[][]{{"a", "1"}, {"b", "2"}});
        MonitoringNode keptNode = NodeFactory.getMonitoringNode(objects("Kept|a"));

        factory.uninstallMonitorNode(kept, Boolean.FALSE);
        factory.uninstallMonitorNode(removed, Boolean.TRUE);
        // Uninstalled with FALSE, the agent node stays, the very same object.
        assertSame(keptNode, NodeFactory.getMonitoringNode(objects("Kept|a")));
        assertThrows(NodeNotExistingException.class, () -> NodeFactory.getMonitoringNode(objects("Removed|a")));
        assertThrows(NodeNotExistingException.class, () -> NodeFactory.getMonitoringNode(objects("Removed|b")));
        // The uninstalled node is gone from the tree as well.
        assertNull(objects.subNodeWithName("Removed"));
    }
}
