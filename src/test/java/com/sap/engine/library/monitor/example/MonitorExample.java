/*
 * Runs the monitor library from the outside: it reads its arguments, starts the CCMS connector and
 * the history persistence, and then builds a tree under three summary nodes and registers
 * listeners. activate marks every existing node active, so it runs only after all nodes are
 * created. Values are then reported in a timed loop and once more afterwards, and the result is
 * printed as XML, as an indented list with colors, as history statistics and as file paths. In GUI
 * mode the tree is shown in a window and the program keeps running; otherwise the connector runs
 * its cyclic tasks once and everything is shut down.
 */
package com.sap.engine.library.monitor.example;

import com.sap.engine.library.monitor.IFrequencyMonitorNode;
import com.sap.engine.library.monitor.IIntegerMonitorNode;
import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorObjectFactory;
import com.sap.engine.library.monitor.IPoolMonitorNode;
import com.sap.engine.library.monitor.IQualityRateMonitorNode;
import com.sap.engine.library.monitor.IStateMonitorNode;
import com.sap.engine.library.monitor.IStringMonitorNode;
import com.sap.engine.library.monitor.ITableMonitorNode;
import com.sap.engine.library.monitor.MonitorFactory;
import com.sap.engine.library.monitor.gui.tree.TreeRenderer;
import com.sap.engine.library.monitor.history.IHistory;
import com.sap.engine.library.monitor.history.IHistoryStatistics;
import com.sap.engine.library.monitor.history.persistence.PersistenceManager;
import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;
import com.sap.engine.library.monitor.mapping.MappingTreeNode;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;

/**
 * Plays the engine's part: builds a monitor tree, starts the CCMS connector in host mode and the
 * history persistence, reports values and prints what the library made of them. Arguments: a CCMS
 * directory (a temporary one by default) and "gui" to show the tree in a window.
 */
public class MonitorExample {

    public static void main(String[] args) throws Exception {
        boolean gui = false;
        String ccmsDir = null;
        for (String arg : args) {
            // "gui" is a flag, and any other non-empty argument is the CCMS directory; when
            // several are given, the last one wins.
            if (arg.equals("gui")) {
                gui = true;
            } else if (arg.length() > 0) {
                ccmsDir = arg;
            }
        }
        if (ccmsDir == null) {
            // Without a directory argument, a new temporary directory is used each run.
            ccmsDir = Files.createTempDirectory("ccms").toString();
        }
        // The connector is removed again at the end of a non-GUI run.
        CcmsConnector connector = CcmsConnector.createInstance("MON", 1, 0, false, null, ccmsDir, 2, false);
        // The persistence is destroyed again at the end of a non-GUI run.
        PersistenceManager.initialize("server0");

        IMonitorObjectFactory factory = MonitorFactory.createMonitorObjectFactory();
        IMonitorNode root = factory.getRootNode();
        IMonitorNode kernel = factory.createSummaryMonitorNode("Kernel", root);
        IMonitorNode services = factory.createSummaryMonitorNode("Services", root);
        IMonitorNode applications = factory.createSummaryMonitorNode("Applications", root);
        // Every alert prints the path of the node that raised it.
        factory.getMonitorTreeListenerRegistry().registerAlertListener(
            event -> System.out.println("Alert: " + event.getNode().getPath() + " turned red"));

        IMonitorNode threads = factory.createObjectMonitorNode("Threads", kernel);
        IIntegerMonitorNode active = factory.createIntegerMonitorNode("Active", threads, factory.createThresholds(70, 90));
        active.setUnit("threads");
        // The titles printed later call this history the database one and the requests history,
        // kept with false here, the in-memory one.
        active.setKeepingHistory(true, 0, true);
        // The listener prints the formatted value, unit included, on each value change.
        active.registerEventListener(
            event -> System.out.println("Value change: Active = " + active.getMostSignificantValueAsString()));
        IPoolMonitorNode pool = factory.createPoolMonitorNode("Pool", threads, factory.createThresholds(70, 90));
        IMonitorNode http = factory.createObjectMonitorNode("HTTP", services);
        IFrequencyMonitorNode requests = factory.createFrequencyMonitorNode("Requests", http, factory.createThresholds(500, 1000));
        requests.setKeepingHistory(true, 0, false);
        // For this quality node the first threshold is the higher one; the 180 of 200 reported
        // later is 90 %, above 80.
        IQualityRateMonitorNode hits = factory.createQualityRateMonitorNode("Cache hits", http, factory.createThresholds(80, 50));
        IStateMonitorNode state = factory.createStateMonitorNode("State", http,
            new String[]{"stopped"}, new String[]{"starting"}, new String[]{"running"});
        IMonitorNode shop = factory.createObjectMonitorNode("Shop", applications);
        shop.setOwner("shop");
        IStringMonitorNode version = factory.createStringMonitorNode("Version", shop);
        ITableMonitorNode sessions = factory.createTableMonitorNode("Sessions", shop);
        sessions.setTableFileName("shop_sessions.txt");
        // This comes after all nodes exist because activate only reaches the sub-nodes present at
        // call time.
        activate(root);

        long start = System.currentTimeMillis();
        for (int i = 1; i <= 5; i++) {
            Thread.sleep(50);
            // Active goes 15, 35, 55, 75, 95; 95 is above 90, so the last step turns the node red
            // and fires the alert listener.
            active.setValue(20 * i - 5);
            // The cumulative count rises by 30 about every 50 ms: 30, 60, 90, 120, 150.
            requests.reportEvents(30 * i);
        }
        pool.setMaxPoolSize(20);
        // 12 of 20 is 60 %, below the threshold of 70.
        pool.setNumberOfCurrentUsedObjects(12);
        hits.addTries(200, 180);
        state.setState("running");
        version.setText("1.4.2");
        sessions.setHeader(new String[]{"User", "Since"});
        sessions.setEntries(new Serializable[][]{{"anna", "09:00"}, {"ben", "09:12"}});
        // The last value, 40, is the one printed and rendered below.
        active.setValue(40);

        System.out.println();
        System.out.println(root.toXml());
        System.out.println();
        printValues(root, "");
        System.out.println();
        // The statistics cover the minute that is still running.
        printStatistics("Requests, running minute (in memory)", requests.getHistory().getActualMinuteHistory());
        IHistory history = active.getHistory();
        printStatistics("Active, running minute (database)", history.getActualMinuteHistory());
        // A minute appears among the stored ones only after it is over, so a short run can print
        // 0.
        System.out.println("Active, stored minutes: " + history.getMinutesHistory().length
            + " (a minute is stored once it is over; values since " + new java.util.Date(start) + ")");
        // The printed trace, table and applications paths are all built from this directory.
        String tableDir = ccmsDir + File.separator + "MON_01" + File.separator + "j2ee0" + File.separator;
        System.out.println();
        System.out.println("CCMS connector trace: " + tableDir + "ccms_connector.trc");
        System.out.println("CCMS agent trace:     " + tableDir + "ccms_jmon.trc");
        System.out.println("Table file:           " + tableDir + sessions.getTableFileName());
        System.out.println("Applications:         " + tableDir + "applications.xml");

        if (gui) {
            JTree tree = new JTree(new MappingTreeNode(root));
            tree.setCellRenderer(new TreeRenderer());
            // getRowCount grows as rows are expanded, so this loop also reaches rows that become
            // visible through earlier expansions.
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            JFrame frame = new JFrame("Monitor tree");
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            frame.add(new JScrollPane(tree));
            frame.setSize(420, 420);
            frame.setVisible(true);
            // The window keeps the JVM alive, and closing it exits through EXIT_ON_CLOSE.
            return;
        }
        // The cyclic tasks are run once here by hand before shutdown.
        connector.triggerCyclicTasks();
        PersistenceManager.destroy();
        CcmsConnector.removeInstance();
        // The history cleaner thread sleeps until its next run, so the example ends the JVM itself.
        System.exit(0);
    }

    /** The engine sets a positive group state on the nodes it reports to CCMS. */
    private static void activate(IMonitorNode node) {
        ((AbstractMonitorNode) node).setGroupState(AbstractMonitorNode.STATE_ACTIVE);
        // The recursion marks the whole subtree, depth first.
        IMonitorNode[] subNodes = node.getSubNodes();
        for (int i = 0; i < subNodes.length; i++) {
            activate(subNodes[i]);
        }
    }

    /**
     * Prints each node's path, its value only when the value string is not empty, and its color,
     * indenting two spaces per level of depth.
     */
    private static void printValues(IMonitorNode node, String indent) {
        String value = node.getMostSignificantValueAsString();
        System.out.println(indent + node.getPath() + (value.length() > 0 ? " = " + value : "")
            + " [color " + node.getStatusColor() + "]");
        IMonitorNode[] subNodes = node.getSubNodes();
        for (int i = 0; i < subNodes.length; i++) {
            printValues(subNodes[i], indent + "  ");
        }
    }

    private static void printStatistics(String title, IHistoryStatistics statistics) {
        // Minimum and maximum are measurement objects, so their getValue is printed.
        System.out.println(title + ": count " + statistics.getMeasurementCounts()
            + ", min " + statistics.getMinimum().getValue() + ", max " + statistics.getMaximum().getValue()
            + ", average " + statistics.getAverage() + ", deviation " + statistics.getStandardDeviation());
    }
}
