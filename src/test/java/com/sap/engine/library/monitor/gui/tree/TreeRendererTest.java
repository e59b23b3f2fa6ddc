/*
 * Renders rows of a small monitor tree through TreeRenderer and checks each row's text and status
 * icon. The tree is wrapped in MappingTreeNode rows and shown in a JTree; a leaf row shows its
 * name with the value and unit in parentheses, and a parent row shows only its name with the color
 * taken from below. The test also checks that the icons follow the current color when they are
 * rendered again, and that a MonitorTreeNode picks its icon from its monitor object.
 */
package com.sap.engine.library.monitor.gui.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.IIntegerMonitorNode;
import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorObjectFactory;
import com.sap.engine.library.monitor.MonitorFactory;
import com.sap.engine.library.monitor.gui.ImageHolder;
import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;
import com.sap.engine.library.monitor.mapping.MappingTreeNode;

import javax.swing.ImageIcon;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

class TreeRendererTest {

    @Test
    void rowsShowTheStatusIconAndNameWithValue() throws Exception {
        // The root is shared through a static call, so it is dropped to make the tree hold only
        // the nodes built here.
        AbstractMonitorNode.deleteRootInstance();
        IMonitorObjectFactory factory = MonitorFactory.createMonitorObjectFactory();
        IMonitorNode threads = factory.createObjectMonitorNode("Threads", factory.getRootNode());
        IIntegerMonitorNode active = factory.createIntegerMonitorNode("Active", threads, factory.createThresholds(70, 90));
        active.setUnit("threads");
        // 95 is above the threshold of 90, which makes the node red.
        active.setValue(95);
        factory.createStringMonitorNode("Idle", threads);

        MappingTreeNode root = new MappingTreeNode(factory.getRootNode());
        // Child 0 of the mapped root is the "Threads" row, and its children are "Active" and
        // "Idle" in name order.
        MappingTreeNode threadsRow = (MappingTreeNode) root.getChildAt(0);
        JTree tree = new JTree(root);
        TreeRenderer renderer = new TreeRenderer();

        renderer.getTreeCellRendererComponent(tree, threadsRow.getChildAt(0), false, false, true, 2, false);
        // The leaf text is the name followed by the value and the unit in parentheses.
        assertEquals("Active (95 threads)", renderer.getText());
        assertSame(ImageHolder.aIconRed, renderer.getIcon());

        renderer.getTreeCellRendererComponent(tree, threadsRow, false, true, false, 1, false);
        assertEquals("Threads", renderer.getText());
        // The parent row shows only its name, with the red icon of its child.
        assertSame(ImageHolder.aIconRed, renderer.getIcon());

        renderer.getTreeCellRendererComponent(tree, threadsRow.getChildAt(1), false, false, true, 3, false);
        assertEquals("Idle (No value has been reported yet)", renderer.getText());
        // A string node with no text shows a placeholder message and the white icon.
        assertSame(ImageHolder.aIconWhite, renderer.getIcon());

        active.setValue(10);
        renderer.getTreeCellRendererComponent(tree, root, false, true, false, 0, false);
        assertEquals("Root", renderer.getText());
        // Rendered again after the value falls to 10, the root shows green, so the icon is taken
        // from the color at render time.
        assertSame(ImageHolder.aIconGreen, renderer.getIcon());

        MonitorTreeNode row = new MonitorTreeNode("Active", 1, null);
        row.setMonitorObject(active);
        active.setValue(95);
        // The icon is read after the value changes to 95 and points to the red image.
        assertTrue(((ImageIcon) row.getIcon()).getDescription().endsWith("images/ICON_LED_RED.gif"));
    }
}
