/*
 * Tests the numeric nodes made by the factory: extremes, colors from thresholds, the bands between
 * colors, threshold checks, when alerts fire, and the counter. Each test gets a new tree with an
 * object node named Values as parent, and an alert listener that collects every alert. The
 * assertions use 1 for green, 2 for yellow and 3 for red.
 */
package com.sap.engine.library.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NumericNodesTest {
    private IMonitorObjectFactory factory;
    private IMonitorNode parent;
    private final List<IMonitorTreeAlertEvent> alerts = new ArrayList<>();

    @BeforeEach
    void newTree() throws Exception {
        AbstractMonitorNode.deleteRootInstance();
        factory = MonitorFactory.createMonitorObjectFactory();
        parent = factory.createObjectMonitorNode("Values", factory.getRootNode());
        // Under JUnit's default lifecycle each test runs on a new instance, so alerts starts empty
        // every time.
        factory.getMonitorTreeListenerRegistry().registerAlertListener(alerts::add);
    }

    @Test
    void valuesKeepExtremesAndTakeColorsFromThresholds() throws Exception {
        IIntegerMonitorNode integer = factory.createIntegerMonitorNode("Integer", parent, factory.createThresholds(70, 90));
        integer.setUnit("ms");
        integer.setValue(50);
        integer.setValue(95);
        integer.setValue(20);
        assertEquals(20, integer.getValue());
        assertEquals(20, integer.getMinValue().getExtremum());
        assertEquals(95, integer.getMaxValue().getExtremum());
        // With thresholds 70 and 90, the last value of 20 is green. Of 50, 95 and 20, only 95 went
        // red, which raised the single alert.
        assertEquals(1, integer.getStatusColor());
        // The text is the current value, a space and the unit.
        assertEquals("20 ms", integer.getMostSignificantValueAsString());
        assertEquals(1, alerts.size());
        assertSame(integer, alerts.get(0).getNode());

        // The node is checked at once: 20 is above the new 10, so it turns red and the change
        // raises a second alert.
        integer.setThresholdsAndCheck(factory.createThresholds(5, 10));
        assertEquals(3, integer.getStatusColor());
        assertEquals(2, alerts.size());
    }

    @Test
    void valuesSetRightAfterCreationAllCountForTheExtremes() throws Exception {
        ILongMonitorNode longNode = factory.createLongMonitorNode("Long", parent, factory.createThresholds(70, 90));
        longNode.setValue(7_000_000_000L);
        longNode.setValue(9_000_000_000L);
        longNode.setValue(8_000_000_000L);
        IFloatMonitorNode floatNode = factory.createFloatMonitorNode("Float", parent, null);
        floatNode.setValue(21.5f);
        floatNode.setValue(19f);
        floatNode.setValue(20f);
        IDoubleMonitorNode doubleNode = factory.createDoubleMonitorNode("Double", parent, null);
        doubleNode.setValue(21.5);
        doubleNode.setValue(19);
        doubleNode.setValue(20);
        // The first value set after creation, 7_000_000_000, is the minimum, so it counted. The
        // last value, 8_000_000_000, is above 90 and so red.
        assertEquals(7_000_000_000L, longNode.getMinValue());
        assertEquals(9_000_000_000L, longNode.getMaxValue());
        assertEquals(3, longNode.getStatusColor());
        assertEquals(19f, floatNode.getMinValue());
        assertEquals(21.5f, floatNode.getMaxValue());
        assertEquals(19, doubleNode.getMinValue());
        assertEquals(21.5, doubleNode.getMaxValue());
    }

    @Test
    void boundaryBandsKeepThePreviousColorInBothDirections() throws Exception {
        // Upwards: green below 60, boundary 60..70, yellow up to 80, boundary 80..90, red above 90.
        IIntegerMonitorNode up = factory.createIntegerMonitorNode("Up", parent, factory.createThresholds(70, 90, 60, 80));
        // Traced: 65 stays green, 75 turns yellow, 65 and 85 stay yellow, and 50 is green. 85
        // reached straight from green gives red, 95 is red, and 65 reached straight from red gives
        // green.
        int[][] upSteps = {{65, 1}, {75, 2}, {65, 2}, {85, 2}, {50, 1}, {85, 3}, {95, 3}, {65, 1}};
        for (int[] step : upSteps) {
            up.setValue(step[0]);
            assertEquals(step[1], up.getStatusColor(), "value " + step[0]);
        }
        // Downwards: red below 10, boundary 10..20, yellow up to 30, boundary 30..40, green above 40.
        IIntegerMonitorNode down = factory.createIntegerMonitorNode("Down", parent, factory.createThresholds(30, 10, 40, 20));
        // Traced: 50 is green, 15 reached from green is red, and 35 reached from red is green. 25
        // is yellow, 35 stays yellow, 5 is red and 45 is green.
        int[][] downSteps = {{50, 1}, {15, 3}, {35, 1}, {25, 2}, {35, 2}, {5, 3}, {45, 1}};
        for (int[] step : downSteps) {
            down.setValue(step[0]);
            assertEquals(step[1], down.getStatusColor(), "value " + step[0]);
        }
    }

    @Test
    void inconsistentThresholdsAreRejected() throws Exception {
        assertThrows(MonitorException.class, () -> factory.createThresholds(50, 50));
        // The order 70, 90, 60, 80 is accepted above, but 70, 90, 80, 85 is refused.
        assertThrows(MonitorException.class, () -> factory.createThresholds(70, 90, 80, 85));
        IThresholds thresholds = factory.createThresholds(70, 90);
        assertThrows(MonitorException.class, () -> thresholds.setThresholdFromYellowToRed(60));
        // A refused setter leaves the old value in place.
        assertEquals(90, thresholds.getThresholdFromYellowToRed());
    }

    @Test
    void alertsOnlyOnTheChangeIntoRed() throws Exception {
        IIntegerMonitorNode integer = factory.createIntegerMonitorNode("Integer", parent, factory.createThresholds(70, 90));
        integer.setValue(80);
        integer.setValue(95);
        integer.setValue(99);
        // 80 is yellow and 95 alerts, but 99 stays red and gives no new alert.
        assertEquals(1, alerts.size());
        integer.setValue(10);
        integer.setValue(95);
        // After going back to green at 10, the next change into red alerts again.
        assertEquals(2, alerts.size());
    }

    @Test
    void counterAddsSetsAndResets() throws Exception {
        ICounterMonitorNode counter = factory.createCounterMonitorNode("Counter", parent, factory.createThresholds(70, 90));
        counter.add(50);
        counter.add(45);
        assertEquals(95, counter.getSum());
        // add accumulates 50 + 45 = 95, which is above 90 and so red.
        assertEquals(3, counter.getStatusColor());
        counter.set(7);
        assertEquals(7, counter.getSum());
        // set replaces the sum instead of adding to it, and 7 is green.
        assertEquals(1, counter.getStatusColor());
        counter.reset();
        assertEquals(0, counter.getSum());
    }
}
