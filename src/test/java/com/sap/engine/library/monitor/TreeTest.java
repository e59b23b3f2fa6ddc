/*
 * Checks the tree: one node of each factory kind under a common parent, paths and lookup by path,
 * the name order of sub-nodes, XML output, colors rising from children to parents, uninstalling,
 * and the naming rules. Before each test the root is rebuilt and a summary node "Kernel" is put
 * under it; the factory's kernel root node is expected to be that node.
 */
package com.sap.engine.library.monitor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;
import com.sap.engine.library.monitor.impl0.IntegerMonitorNode;
import com.sap.engine.library.monitor.util.NodeFinder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TreeTest {
    private IMonitorObjectFactory factory;
    private IMonitorNode kernel;

    @BeforeEach
    void newTree() throws Exception {
        AbstractMonitorNode.deleteRootInstance();
        factory = MonitorFactory.createMonitorObjectFactory();
        kernel = factory.createSummaryMonitorNode("Kernel", factory.getRootNode());
    }

    @Test
    void nodesOfEveryTypeFormTheTree() throws Exception {
        IMonitorNode pool = factory.createObjectMonitorNode("Pool", kernel);
        // One thresholds object is shared by all the valued nodes created here.
        IThresholds thx = factory.createThresholds(70, 90);
        factory.createSimpleMonitorNode("Simple", pool);
        factory.createStringMonitorNode("String", pool);
        factory.createStateMonitorNode("State", pool, new String[]{"down"}, new String[]{"slow"}, new String[]{"up"});
        factory.createVariableStateMonitorNode("VarState", pool, false);
        factory.createTableMonitorNode("Table", pool);
        factory.createPropertiesMonitorNode("Properties", pool);
        factory.createConfigurationMonitorNode("Configuration", pool);
        factory.createVersionMonitorNode("Version", pool);
        factory.createBooleanMonitorNode("Boolean", pool);
        factory.createAvailabilityMonitorNode("Availability", pool, thx);
        IIntegerMonitorNode integer = factory.createIntegerMonitorNode("Integer", pool, thx);
        factory.createLongMonitorNode("Long", pool, thx);
        factory.createFloatMonitorNode("Float", pool, thx);
        factory.createDoubleMonitorNode("Double", pool, thx);
        factory.createCounterMonitorNode("Counter", pool, thx);
        factory.createFrequencyMonitorNode("Frequency", pool, thx);
        factory.createQualityRateMonitorNode("Quality", pool, thx);
        factory.createDurationMonitorNode("Duration", pool, thx);
        factory.createCacheMonitorNode("Cache", pool, thx);
        factory.createPoolMonitorNode("Usage", pool, thx);

        // getPath leaves out the root's own name.
        assertEquals("/Kernel/Pool", pool.getPath());
        assertEquals("/Kernel/Pool/Integer", integer.getPath());
        // NodeFinder, unlike getPath, expects the path to start with "/Root".
        assertSame(pool, NodeFinder.findNode("/Root/Kernel/Pool"));
        assertSame(kernel, factory.getKernelRootNode());
        IMonitorNode[] sorted = pool.getSubNodes();
        // 20 nodes were created above, each with a different name.
        assertEquals(20, sorted.length);
        for (int i = 1; i < sorted.length; i++) {
            // The strict "< 0" also fails on equal neighbors, so the sub-nodes must be in
            // ascending name order even though they were created in another order.
            assertTrue(sorted[i - 1].getName().compareTo(sorted[i].getName()) < 0);
        }
        String xml = factory.getRootNode().toXml();
        assertTrue(xml.contains("<node name=\"Pool\" type=\"0\">"));
        // The type attribute is 0 for the object node and 7 for the table node.
        assertTrue(xml.contains("<node name=\"Table\" type=\"7\">"));

        integer.setValue(95);
        // 95 is above 90, so the integer node becomes 3 and the color is carried through "Pool" up
        // to "Kernel".
        assertEquals(3, kernel.getStatusColor());

        factory.uninstallMonitorNode(pool, Boolean.FALSE);
        // After uninstalling, the path no longer resolves and "Kernel" has no sub-nodes left.
        assertNull(NodeFinder.findNode("/Root/Kernel/Pool"));
        assertEquals(0, kernel.getSubNodes().length);
    }

    @Test
    void namesMustBeUniqueAndNotEmpty() throws Exception {
        factory.createObjectMonitorNode("Pool", kernel);
        // A second node with the same name under the same parent is rejected even though its kind
        // differs.
        assertThrows(NotUniqueNameException.class, () -> factory.createStringMonitorNode("Pool", kernel));
        assertThrows(InvalidNameException.class, () -> factory.createStringMonitorNode("", kernel));
        assertThrows(InvalidNameException.class, () -> factory.createSummaryMonitorNode(null, kernel));
        // The three failed creations added nothing, so only the first "Pool" remains.
        assertEquals(1, kernel.getSubNodes().length);
    }

    @Test
    void parentColorIsTheHighestBelow() throws Exception {
        IMonitorNode services = factory.createSummaryMonitorNode("Services", factory.getRootNode());
        IMonitorNode http = factory.createObjectMonitorNode("HTTP", services);
        IThresholds thx = factory.createThresholds(70, 90);
        factory.createIntegerMonitorNode("Green", http, thx).setValue(10);
        IIntegerMonitorNode yellow = factory.createIntegerMonitorNode("Yellow", http, thx);
        yellow.setValue(80);
        // The green 10 (1) and the yellow 80 (2) give "Services" the higher of the two, and the
        // root takes 2 as well.
        assertEquals(2, services.getStatusColor());
        assertEquals(2, factory.getRootNode().getStatusColor());
        yellow.setValue(10);
        // Once the yellow child drops back to 10, the root falls to 1.
        assertEquals(1, factory.getRootNode().getStatusColor());
        // The root's sub-nodes come back in name order, not creation order.
        assertArrayEquals(new IMonitorNode[]{kernel, services}, factory.getRootNode().getSubNodes());
    }

    @Test
    void subNodesAddedUnderTheSameNameAreAllKept() throws Exception {
        IThresholds thx = factory.createThresholds(70, 90);
        IIntegerMonitorNode first = factory.createIntegerMonitorNode("Twin", kernel, thx);
        // Built directly and added with addSubNode, the second "Twin" skips the factory's
        // unique-name check.
        IIntegerMonitorNode second = new IntegerMonitorNode("Twin");
        kernel.addSubNode(second);
        second.setThresholds(thx);
        first.setValue(10);
        second.setValue(95);
        // Both twins are kept, in the order they were added.
        assertArrayEquals(new IMonitorNode[]{first, second}, kernel.getSubNodes());
        assertEquals(3, kernel.getStatusColor());
        kernel.removeSubNode(first);
        // Removing the first twin leaves no sub-node at all; both went.
        assertEquals(0, kernel.getSubNodes().length);
    }
}
