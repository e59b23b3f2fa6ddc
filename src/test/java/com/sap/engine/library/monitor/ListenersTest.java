/*
 * Tests the tree's listeners through the public factory: structure listeners on the registry,
 * value and node listeners on single nodes, and alert listeners. The second test changes the
 * listener lists from inside a notification.
 */
package com.sap.engine.library.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ListenersTest {
    private IMonitorObjectFactory factory;

    @BeforeEach
    void newTree() {
        // The root is static, so it is deleted first to keep the nodes and events of other tests
        // out of this one.
        AbstractMonitorNode.deleteRootInstance();
        factory = MonitorFactory.createMonitorObjectFactory();
    }

    @Test
    void listenersHearStructureAndValueChangesAndRemoval() throws Exception {
        List<IMonitorTreeStructureChangeEvent> structure = new ArrayList<>();
        factory.getMonitorTreeListenerRegistry().registerStructureChangeListener(structure::add);
        IMonitorNode server = factory.createObjectMonitorNode("Server", factory.getRootNode());
        IStringMonitorNode text = factory.createStringMonitorNode("Text", server);
        // The two additions are Server under the root and then Text under Server, so index 1
        // belongs to Text and its parent is Server.
        assertEquals(2, structure.size());
        assertSame(server, structure.get(1).getParent());
        assertTrue(structure.get(1).isAdded());

        List<ValueChangeEvent> changes = new ArrayList<>();
        text.registerEventListener(changes::add);
        text.setText("one");
        text.setText("two");
        assertEquals(2, changes.size());
        assertSame(text, changes.get(1).getSource());

        ICounterMonitorNode counter = factory.createCounterMonitorNode("Counter", server, null);
        // The same list also listens here, so the count goes on from the two text events to 3
        // after add(1).
        counter.registerEventListener(changes::add);
        counter.add(1);
        assertEquals(3, changes.size());

        int[] unregistered = {0};
        // A one-element array serves as the counter because a lambda can only capture effectively
        // final locals.
        text.registerNodeListener(() -> unregistered[0]++);
        factory.uninstallMonitorNode(text, Boolean.FALSE);
        assertEquals(1, unregistered[0]);
        // Index 3 is the removal, because index 2 was the counter's addition.
        assertSame(server, structure.get(3).getParent());
        assertFalse(structure.get(3).isAdded());

        IPoolMonitorNode pool = factory.createPoolMonitorNode("Pool", server, null);
        pool.registerEventListener(changes::add);
        pool.setCurrentPoolSize(4);
        assertEquals(4, changes.size());

        IFrequencyMonitorNode frequency = factory.createFrequencyMonitorNode("Rate", server, factory.createThresholds(10, 20));
        List<Integer> colorsHeard = new ArrayList<>();
        // The listener reads the color while it is being notified. The list shows that the color
        // is already updated then: red after the first report of 1000 events, green after the
        // second.
        frequency.registerEventListener(event -> colorsHeard.add(frequency.getStatusColor()));
        frequency.reportEvents(1000);
        frequency.reportEvents(1000);
        assertEquals(List.of(3, 1), colorsHeard);
    }

    @Test
    void listenersRemovedDuringANotificationAreStillNotified() throws Exception {
        IMonitorTreeListenerRegistry registry = factory.getMonitorTreeListenerRegistry();
        List<String> heard = new ArrayList<>();
        registry.registerStructureChangeListener(event -> heard.add("first structure"));
        registry.registerStructureChangeListener(event -> registry.removeStructureChangeListeners());
        registry.registerAlertListener(event -> heard.add("first alert"));
        IMonitorTreeAlertListener second = event -> heard.add("second alert");
        registry.registerAlertListener(second);
        registry.registerAlertListener(event -> {
            registry.unregisterAlertListener(second);
            registry.removeAllAlertListeners();
        });
        IIntegerMonitorNode node = factory.createIntegerMonitorNode("Load", factory.getRootNode(), factory.createThresholds(70, 90));
        node.setAlertOnRed(true);
        node.setValue(95);
        // Alert listeners 1 and 2 are still heard after listener 3 clears the list, and the second
        // is heard before the first. The one structure event still reaches the first structure
        // listener.
        assertEquals(List.of("first structure", "second alert", "first alert"), heard);
        assertEquals(0, registry.getNumberOfStructureChangeListeners() + registry.getNumberOfAlertListeners());
    }
}
