/*
 * Checks boolean, fixed-list state and variable state nodes, and the alert events raised when they
 * turn red, then the string, table and properties nodes. Before each test the tree is rebuilt and
 * a listener is registered that adds every alert event to a list, so the tests count alerts
 * through the list's size. Table and properties tests trace how rows are added, changed, swapped,
 * resized and turned into columns.
 */
package com.sap.engine.library.monitor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StateAndTextNodesTest {
    private IMonitorObjectFactory factory;
    private IMonitorNode parent;
    /**
     * JUnit Jupiter creates a new test instance for each test method by default, so this list
     * starts empty in every test.
     */
    private final List<IMonitorTreeAlertEvent> alerts = new ArrayList<>();

    @BeforeEach
    void newTree() throws Exception {
        AbstractMonitorNode.deleteRootInstance();
        factory = MonitorFactory.createMonitorObjectFactory();
        parent = factory.createObjectMonitorNode("Server", factory.getRootNode());
        // The listener is registered on the new factory's registry after the root was rebuilt.
        factory.getMonitorTreeListenerRegistry().registerAlertListener(alerts::add);
    }

    @Test
    void booleanTakesTheColorOfItsValueAndCountsTime() throws Exception {
        IBooleanMonitorNode running = factory.createBooleanMonitorNode("Running", parent);
        running.setColorForTrue(1);
        running.setColorForFalse(3);
        running.setValue(true);
        // Each value has its own color, so setting true shows the color given for true.
        assertEquals(1, running.getStatusColor());
        Thread.sleep(50);
        running.setValue(false);
        assertTrue(running.getTimeOnTrueInMilliseconds() >= 50);
        assertEquals(3, running.getStatusColor());
        // The node reached color 3 but no alert was counted, since alerts on red were not enabled
        // yet.
        assertEquals(0, alerts.size());

        running.setAlertOnRed(true);
        Thread.sleep(50);
        running.setValue(false);
        assertTrue(running.getTimeOnFalseInMilliseconds() >= 50);
        // Once alerts on red are enabled, another false report (still red) counts one alert, and
        // the time on false keeps growing.
        assertEquals(1, alerts.size());
    }

    @Test
    void statesTakeTheirColorFromTheLists() throws Exception {
        // The three lists give colors 3, 2 and 1 in that order: "down" is 3, "slow" 2 and "up" 1.
        IStateMonitorNode state = factory.createStateMonitorNode("State", parent,
            new String[]{"down"}, new String[]{"slow"}, new String[]{"up"});
        state.setState("up");
        assertEquals(1, state.getStatusColor());
        state.setState("slow");
        assertEquals(2, state.getStatusColor());
        state.setState("down");
        assertEquals(3, state.getStatusColor());
        assertEquals("down", state.getMostSignificantValueAsString());
        state.setState("starting");
        // A state in none of the lists gets color 0.
        assertEquals(0, state.getStatusColor());
        // One alert was counted after the node passed through 3 and then 0; this node alerted
        // without the setAlertOnRed call the boolean node needed.
        assertEquals(1, alerts.size());

        IVariableStateMonitorNode variable = factory.createVariableStateMonitorNode("Variable", parent, true);
        variable.setState("any", 2);
        assertEquals(2, variable.getStatusColor());
        variable.setState("broken", 3);
        variable.setState("still broken", 3);
        // The state text follows each report even when the color stays the same.
        assertEquals("still broken", variable.getState());
        // Two red reports in a row added only one alert to the earlier count.
        assertEquals(2, alerts.size());
    }

    @Test
    void alertModeIsOneToFour() throws Exception {
        // Null lists are accepted when the node is created.
        IStateMonitorNode state = factory.createStateMonitorNode("State", parent, null, null, null);
        state.setAlertMode(4);
        assertThrows(IllegalArgumentException.class, () -> state.setAlertMode(0));
        assertThrows(IllegalArgumentException.class, () -> state.setAlertMode(5));
        // The rejected values 0 and 5 left the mode at 4.
        assertEquals(4, state.getAlertMode());
    }

    @Test
    void textTableAndProperties() throws Exception {
        IStringMonitorNode text = factory.createStringMonitorNode("Text", parent);
        text.setText("hello");
        assertEquals("hello", text.getMostSignificantValueAsString());

        ITableMonitorNode table = factory.createTableMonitorNode("Table", parent);
        table.setHeader(new String[]{"Name", "Count"});
        table.setEntries(new Serializable[][]{{"a", 1}, {"b", 2}});
        table.addRow(new Serializable[]{"c", 3});
        // The table now has a 10 in row 0 ("a"), column 1, and a third row "c", 3.
        table.changeEntry(0, 1, 10);
        // After the swap, "c", 3 is row 0 and "a", 10 is row 2.
        table.swapRows(0, 2);
        assertArrayEquals(new Serializable[]{"c", 3}, table.rowAt(0));
        assertEquals(10, table.entryAt(2, 1));
        table.resize(4);
        assertEquals(4, table.getEntries().length);
        // Growing to 4 rows appends rows of two nulls, as wide as the existing rows.
        assertArrayEquals(new Serializable[2], table.rowAt(3));
        // Shrinking keeps only the first row.
        table.resize(1);
        assertEquals(1, table.getEntries().length);
        // Each header name becomes a col element in the XML.
        assertTrue(table.toXml().contains("<col name=\"Count\"/>"));

        IPropertiesMonitorNode properties = factory.createPropertiesMonitorNode("Properties", parent);
        IPropertiesMonitorNode configuration = factory.createConfigurationMonitorNode("Configuration", parent);
        // The configuration and version factories return the same interface, and the asserts below
        // expect all three nodes to behave alike.
        IPropertiesMonitorNode version = factory.createVersionMonitorNode("Version", parent);
        // No properties are returned before the first set.
        assertNull(properties.getProperties());
        String[][] rows = {{"a", "1"}, {"b", "2"}, {"c", "3"}};
        String[][] transposed = {{"a", "b", "c"}, {"1", "2", "3"}};
        properties.setProperties(rows);
        configuration.setProperties(rows);
        version.setProperties(rows);
        // Name-value rows go in, and two rows come out: all names, then all values.
        assertArrayEquals(transposed, properties.getProperties());
        assertArrayEquals(transposed, configuration.getProperties());
        assertArrayEquals(transposed, version.getProperties());
        properties.setProperties(null);
        // Setting null leaves an empty properties element in the XML.
        assertTrue(properties.toXml().contains("<properties></properties>"));
    }

    @Test
    void nonRectangularTableIsRejectedAndKeepsTheOldEntries() throws Exception {
        ITableMonitorNode table = factory.createTableMonitorNode("Table", parent);
        table.setEntries(new Serializable[][]{{"a", 1}});
        assertThrows(IllegalArgumentException.class, () -> table.setEntries(new Serializable[][]{{"x", 1}, {"y"}}));
        assertThrows(IllegalArgumentException.class, () -> table.setEntries(null));
        // Both rejected calls left the single earlier row in place.
        assertArrayEquals(new Serializable[][]{{"a", 1}}, table.getEntries());
    }
}
