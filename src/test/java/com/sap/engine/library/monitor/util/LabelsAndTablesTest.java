/*
 * Checks two display helpers with JUnit 5: the default layout labels that LayoutPropertiesProvider
 * gives for each monitor node type, and Util's bordered table printer and rounding. The first test
 * asks one provider for each type's defaults in turn and checks both the labels that must be
 * present and the labels of other types that must be absent. The second test captures the printed
 * table in memory and compares it line by line.
 */
package com.sap.engine.library.monitor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.Util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class LabelsAndTablesTest {

    @Test
    void labelsForEachNodeTypeWhateverWasAskedBefore() {
        LayoutPropertiesProvider provider = new LayoutPropertiesProvider();
        // Asks for the availability-rate defaults first, so the boolean lookup below shows that an
        // earlier request leaves none of its labels behind.
        provider.getDefaultProperties(IMonitorNode.S_TYPE_AVAILABILITY_RATE);
        Properties bool = provider.getDefaultProperties(IMonitorNode.S_TYPE_BOOLEAN);
        assertEquals("Time on true in ms:  ", bool.getProperty("labelForTimeOnTrue"));
        assertNull(bool.getProperty("labelForAvailability"));
        Properties longNode = provider.getDefaultProperties(IMonitorNode.S_TYPE_LONG);
        assertEquals("Value:  ", longNode.getProperty("labelForValue"));
        assertNull(longNode.getProperty("labelForTimeOnTrue"));
        Properties availability = provider.getDefaultProperties(IMonitorNode.S_TYPE_AVAILABILITY_RATE);
        assertEquals("Last reported value:  ", availability.getProperty("labelForValue"));
        assertEquals("Available time in sec:  ", availability.getProperty("labelForTimeOnTrue"));
        Properties integer = provider.getDefaultProperties(IMonitorNode.S_TYPE_INTEGER);
        assertEquals("Maximum:  ", integer.getProperty("labelForMaxValue"));
        assertEquals("Name: ", integer.getProperty("labelForName"));
        assertEquals("State:  ", provider.getDefaultProperties(IMonitorNode.S_TYPE_V_STATE).getProperty("labelForState"));
        assertEquals("Sum:  ", provider.getDefaultProperties(IMonitorNode.S_TYPE_COUNTER).getProperty("labelForSum"));
        assertEquals("Name: ", provider.getDefaultProperties(IMonitorNode.S_TYPE_PROPERTY_LIST).getProperty("labelForName"));
        // The property-list defaults must hold exactly four entries, so adding a key to them
        // breaks this check.
        assertEquals(4, provider.getDefaultProperties(IMonitorNode.S_TYPE_PROPERTY_LIST).size());
    }

    @Test
    void printsABorderedTableAndRoundsForDisplay() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Each column is as wide as its widest entry: Name (4) against bcdef (5) gives 5, and N
        // (1) against 100 (3) gives 3. A border is therefore 1+5+1+3+1 = 11 dashes, and shorter
        // cells are padded on the right.
        Util.getUtil().printTable(new Serializable[]{"Name", "N"},
            new Serializable[][]{{"a", 100}, {"bcdef", 2}}, new PrintStream(bytes, true));
        // The \R pattern splits on any kind of line break, so the check does not depend on the
        // platform's line separator.
        String[] lines = bytes.toString().split("\\R");
        String border = "-----------";
        assertEquals(border, lines[0]);
        assertEquals("|Name |N  |", lines[1]);
        assertEquals(border, lines[2]);
        assertEquals("|a    |100|", lines[3]);
        assertEquals("|bcdef|2  |", lines[5]);
        assertEquals(border, lines[6]);
        assertEquals(7, lines.length);

        // Each expected value has three significant digits, whatever the size or sign of the
        // input.
        assertEquals(3.14, Util.round(3.14159));
        assertEquals(0.0123, Util.round(0.012345));
        assertEquals(-2.5, Util.round(-2.4999));
    }
}
