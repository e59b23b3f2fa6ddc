/*
 * Checks the database-backed history: after PersistenceManager.initialize(name) a persistent node
 * is registered in BC_MON_MONITORS under an id from the allocator, its ValueAgregation closes
 * minute and longer windows into BC_MON_AGREGATES, and reading pads windows that have no row with
 * empty entries. DBAgregationWriter holds rows until flush(), and after destroy() no more rows may
 * be written. Each test initializes with its own cluster node name and destroy() runs after it.
 * The helper count() reads single numbers straight from the tables, which are compared with what
 * the API returns.
 */
package com.sap.engine.library.monitor.history.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.IIntegerMonitorNode;
import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorObjectFactory;
import com.sap.engine.library.monitor.MonitorFactory;
import com.sap.engine.library.monitor.history.IHistory;
import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.concurrent.CyclicBarrier;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs against the in-memory H2 database bound under jdbc/SAP/BC_MON; each test uses its own
 * cluster node name.
 */
class PersistentHistoryTest {
    /**
     * It is added to timestamps below, so it is in the same milliseconds as they are.
     */
    private static final int MINUTE = PersistenceManager.DEF_INTERVALS[PersistenceManager.MINUTE];
    private IMonitorObjectFactory factory;
    private IMonitorNode parent;

    @BeforeEach
    void newTree() throws Exception {
        AbstractMonitorNode.deleteRootInstance();
        factory = MonitorFactory.createMonitorObjectFactory();
        parent = factory.createObjectMonitorNode("Server", factory.getRootNode());
    }

    @AfterEach
    void stop() {
        // Shuts the manager down after each test, so the next initialize() starts over.
        PersistenceManager.destroy();
    }

    /**
     * Binds args to the ? markers in order, 1-based, and returns the first column of the first
     * row; the queries here each expect one row.
     */
    private static long count(String sql, Object... args) throws Exception {
        try (Connection conn = new ConnectionProvider.Impl().openConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }

    private static int monitorId(IMonitorNode node) throws Exception {
        // Gives the id stored for the node's path and type, the one its aggregate rows are written
        // under.
        return PersistenceManager.instance().getMonitorId(node.getPath(), node.getTyp(), "");
    }

    @Test
    void valuesAreAggregatedStoredAndReadBack() throws Exception {
        PersistenceManager.initialize("job16");
        IIntegerMonitorNode node = factory.createIntegerMonitorNode("Sessions", parent, null);
        node.setKeepingHistory(true, 0, true);
        long now = System.currentTimeMillis();
        node.setValue(5);

        int id = monitorId(node);
        // Ids come in blocks of 100 and this is the first of a block, so it ends in 01 and the
        // allocation row holds id + 99, the last id of the block.
        assertEquals(1, id % 100);
        assertEquals(1, count("SELECT COUNT(*) FROM BC_MON_MONITORS WHERE ID = ? AND CLUSTER_NODE = ?"
            + " AND TREE_PATH = ? AND MONITOR_TYPE = 1 AND UNIT IS NULL", id, "job16", "/Server/Sessions"));
        assertEquals(id + 99, count("SELECT COUNT_VALUES FROM BC_MON_ID_ALLOC WHERE TABLE_NAME = 'BC_MON_MONITORS'"));

        // The first windows start 10 s before the first value: minute windows at now-10s, +50s, ...
        ValueAgregation aggregation = PersistenceManager.instance().getAgregation(id);
        // With windows at now-10s, +50s, +110s and so on: 5 falls in window 0, 2 and 4 in window
        // 1, 6 in window 2, nothing in window 3, 8 in window 4 and 10 in window 5; 12 comes about
        // an hour later and closes window 5 and the first hour.
        aggregation.addValue(now + 60000, 2);
        aggregation.addValue(now + 70000, 4);
        aggregation.addValue(now + 130000, 6);
        aggregation.addValue(now + 250000, 8);
        aggregation.addValue(now + 310000, 10);
        aggregation.addValue(now + 3700000, 12);

        MonitorAgregation[] minutes = PersistenceManager.instance().retreiveAgregatedValues(id, MINUTE, 0);
        assertEquals(6, minutes.length);
        long firstStart = minutes[0].getStartTimestamp();
        assertTrue(firstStart >= now - 10000 && firstStart < now);
        // Window 1 holds 2 and 4: mean 3, deviation 1, 2 values.
        assertEquals(5, minutes[0].getAverage());
        assertEquals(3, minutes[1].getAverage());
        assertEquals(1, minutes[1].getStandardDeviation());
        assertEquals(2, minutes[1].getMeasurementCounts());
        // Window 3 got no value, yet it comes back as an entry with no values at the right start.
        assertEquals(0, minutes[3].getMeasurementCounts());
        assertEquals(firstStart + 3 * MINUTE, minutes[3].getStartTimestamp());
        assertEquals(10, minutes[5].getAverage());
        // Only 5 rows are stored, so the empty window is added when reading, not kept in the
        // table.
        assertEquals(5, count("SELECT COUNT(*) FROM BC_MON_AGREGATES WHERE MONITOR_ID = ? AND AGR_INTERVAL = ?", id, MINUTE));

        IHistory history = node.getHistory();
        assertEquals(6, history.getMinutesHistory().length);
        assertEquals(2, history.getFiveMinutesHistory().length);
        // The first five-minute window spans minute windows 0 to 4, holding 5, 2, 4, 6 and 8: 5
        // values averaging 25 / 5 = 5.
        assertEquals(5, ((MonitorAgregation) history.getFiveMinutesHistory()[0]).getMeasurementCounts());
        assertEquals(5, ((MonitorAgregation) history.getFiveMinutesHistory()[0]).getAverage());
        assertEquals(1, history.getQuartersHistory().length);
        assertEquals(1, history.getHoursHistory().length);
        // The hour holds every value but 12, which came after it ended: 5, 2, 4, 6, 8 and 10.
        assertEquals(6, ((MonitorAgregation) history.getHoursHistory()[0]).getMeasurementCounts());
        // 12 is still in the running minute, not yet stored.
        assertEquals(12, history.getActualMinuteHistory().getAverage());

        // After destroy nothing more is written, neither by the node nor by the aggregation.
        PersistenceManager.destroy();
        long rows = count("SELECT COUNT(*) FROM BC_MON_AGREGATES WHERE MONITOR_ID = ?", id);
        node.setValue(7);
        aggregation.addValue(now + 7400000, 1);
        aggregation.closeAllAgregates(now + 9000000);
        assertEquals(rows, count("SELECT COUNT(*) FROM BC_MON_AGREGATES WHERE MONITOR_ID = ?", id));
    }

    @Test
    void timeAveragingWeighsValuesByTheTimeTheyHeld() throws Exception {
        PersistenceManager.initialize("time-average");
        IIntegerMonitorNode node = factory.createIntegerMonitorNode("Load", parent, null);
        // Averaging mode 1 this time.
        node.setKeepingHistory(true, 1, true);
        node.setValue(10);
        int id = monitorId(node);
        // The window starts 10 s before the first value: 10 is held 40 s of it and 20 the last 20 s.
        ValueAgregation aggregation = PersistenceManager.instance().getAgregation(id);
        // The running minute starts 10 s before the first value, so this is the time at which 10
        // was set.
        long first = aggregation.getActualMinuteAgregation().getStartTimestamp() + 10000;
        aggregation.addValue(first + 30000, 20);
        // This value falls 70 s after the window start, in the next minute, and so closes the
        // first one.
        aggregation.addValue(first + 60000, 0);
        MonitorAgregation[] minutes = PersistenceManager.instance().retreiveAgregatedValues(id, MINUTE, 0);
        assertEquals(1, minutes.length);
        // (10 · 40 + 20 · 20) / 60 = 13.333..., which comes back as 13.33; the count stays the
        // number of values, 2.
        assertEquals(13.33, minutes[0].getAverage());
        assertEquals(2, minutes[0].getMeasurementCounts());
    }

    @Test
    void threadsAskingForTheSameMonitorShareOneAggregation() throws Exception {
        PersistenceManager.initialize("threads");
        PersistenceManager manager = PersistenceManager.instance();
        ValueAgregation[][] got = new ValueAgregation[4][10000];
        Thread[] threads = new Thread[got.length];
        // The barrier releases all four threads together, so their calls for the same id overlap.
        CyclicBarrier start = new CyclicBarrier(threads.length);
        for (int t = 0; t < threads.length; t++) {
            ValueAgregation[] mine = got[t];
            threads[t] = new Thread(() -> {
                try {
                    start.await();
                    for (int id = 0; id < mine.length; id++) {
                        // Each thread asks for the same 10 000 ids in the same order.
                        mine[id] = manager.getAgregation(800000 + id);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        for (int t = 1; t < got.length; t++) {
            // Arrays.equals compares slot by slot, so each thread must have got the same
            // aggregation for each id as thread 0.
            assertTrue(Arrays.equals(got[0], got[t]));
        }
    }

    @Test
    void idRangeIsRefilledPastItsBlock() throws Exception {
        PersistenceManager.initialize("ids");
        IDRange range = IDAllocator.instance().getRange("TEST_IDS");
        for (int id = 101; id <= 200; id++) {
            assertEquals(id, range.getNextId());
        }
        // Past the block 101 to 200 the range reserves the next one, and the row then holds 300,
        // the last id of 201 to 300.
        assertEquals(201, range.getNextId());
        assertEquals(300, count("SELECT COUNT_VALUES FROM BC_MON_ID_ALLOC WHERE TABLE_NAME = 'TEST_IDS'"));
    }

    @Test
    void readingPadsGapsAndDeletingKeepsTheRetention() throws Exception {
        PersistenceManager.initialize("cleaner");
        DBAgregationWriter writer = new DBAgregationWriter(new ConnectionProvider.Impl());
        int id = 900001;
        long start = 1000L * MINUTE;
        // Two minute rows three minutes apart, then two five-minute rows ten minutes apart.
        writer.storeAgregate(id, start, MINUTE, 1, 0, 1, 1, 1);
        writer.storeAgregate(id, start + 3 * MINUTE, MINUTE, 2, 0, 2, 2, 1);
        writer.storeAgregate(id, start, PersistenceManager.DEF_INTERVALS[1], 5, 0, 5, 5, 1);
        writer.storeAgregate(id, start + 10 * MINUTE, PersistenceManager.DEF_INTERVALS[1], 3, 0, 3, 3, 1);
        // The rows wait in the writer until flush().
        assertEquals(0, count("SELECT COUNT(*) FROM BC_MON_AGREGATES WHERE MONITOR_ID = ?", id));
        writer.flush();

        MonitorAgregation[] minutes = new DBAgregationReader(new ConnectionProvider.Impl()).retreiveAgregations(id, MINUTE, 0);
        // Rows at start and start + 3 min read as 4 entries, the two between them padded.
        assertEquals(4, minutes.length);
        assertEquals(start + MINUTE, minutes[1].getStartTimestamp());
        assertEquals(start + 2 * MINUTE, minutes[2].getStartTimestamp());
        assertNull(minutes[2].getMinimum());
        assertEquals(2, minutes[3].getAverage());

        // Read all at once, each interval is padded as when read alone: the rows come interleaved.
        MonitorAgregation[][] all = PersistenceManager.instance().retreiveAllAgregatedValues(id);
        for (int i = 0; i < PersistenceManager.DEF_INTERVALS.length; i++) {
            MonitorAgregation[] one = PersistenceManager.instance().retreiveAgregatedValues(id, PersistenceManager.DEF_INTERVALS[i], 0);
            assertEquals(Arrays.stream(one).map(MonitorAgregation::getStartTimestamp).toList(),
                Arrays.stream(all[i]).map(MonitorAgregation::getStartTimestamp).toList());
        }
        // Five-minute rows at start and start + 10 min read as 3 entries, the middle one padded.
        assertEquals(3, all[1].length);

        // Minute rows older than 2 minutes go; five-minute rows are kept for 20 minutes.
        long now = start + 5 * MINUTE;
        // With now at start + 5 min the minute cutoff is start + 3 min, so only the row at start
        // goes; the five-minute cutoff lies before start, so both of those rows stay.
        writer.deleteAgregations(new int[]{MINUTE, PersistenceManager.DEF_INTERVALS[1]},
            new long[]{2 * MINUTE, 20 * MINUTE}, now);
        assertEquals(1, count("SELECT COUNT(*) FROM BC_MON_AGREGATES WHERE MONITOR_ID = ? AND AGR_INTERVAL = ?", id, MINUTE));
        assertEquals(2, count("SELECT COUNT(*) FROM BC_MON_AGREGATES WHERE MONITOR_ID = ?"
            + " AND AGR_INTERVAL = ?", id, PersistenceManager.DEF_INTERVALS[1]));

        writer.disable();
        writer.storeAgregate(id, start + 4 * MINUTE, MINUTE, 4, 0, 4, 4, 1);
        writer.flush();
        // After disable() nothing is stored even on flush(), so the count stays at 1 + 2.
        assertEquals(3, count("SELECT COUNT(*) FROM BC_MON_AGREGATES WHERE MONITOR_ID = ?", id));
    }

    @Test
    void aWindowWhoseWriteFailedIsStoredOnceWhenRetried() throws Exception {
        PersistenceManager.initialize("retry");
        DBAgregationWriter writer = new DBAgregationWriter(new ConnectionProvider.Impl());
        int id = 900002;
        for (int m = 0; m < 19; m++) {
            // 19 rows held in the writer, none written yet.
            writer.storeAgregate(id, m * MINUTE, MINUTE, 1, 0, 1, 1, 1);
        }
        try (Connection conn = new ConnectionProvider.Impl().openConnection()) {
            // From here any insert for this monitor fails.
            conn.createStatement().execute("ALTER TABLE BC_MON_AGREGATES ADD CONSTRAINT NO_WRITES CHECK (MONITOR_ID <> 900002)");
            conn.commit();
            // Adding the twentieth row makes the writer write, so this store fails with the
            // database error.
            assertThrows(SQLException.class, () -> writer.storeAgregate(id, 19L * MINUTE, MINUTE, 1, 0, 1, 1, 1));
            conn.createStatement().execute("ALTER TABLE BC_MON_AGREGATES DROP CONSTRAINT NO_WRITES");
            conn.commit();
        }
        writer.storeAgregate(id, 19L * MINUTE, MINUTE, 1, 0, 1, 1, 1);
        writer.flush();
        // 19 + 1 = 20: the earlier rows survive the failure and the retried window is not stored
        // twice.
        assertEquals(20, count("SELECT COUNT(*) FROM BC_MON_AGREGATES WHERE MONITOR_ID = ?", id));
    }

    @Test
    void withoutAClusterNodeNameNothingIsWritten() throws Exception {
        PersistenceManager.setCluseterNodeName(null);
        // Without a cluster node name, initializing with a null data source fails and leaves
        // persistence off.
        assertThrows(HistoryPersistenceException.class, () -> PersistenceManager.initialize((DataSource) null));
        assertFalse(PersistenceManager.isEnabled());
        IIntegerMonitorNode node = factory.createIntegerMonitorNode("Unnamed", parent, null);
        node.setKeepingHistory(true, 0, true);
        node.setValue(1);
        assertEquals(0, count("SELECT COUNT(*) FROM BC_MON_MONITORS WHERE TREE_PATH = ?", "/Server/Unnamed"));
        assertEquals(0, node.getHistory().getMinutesHistory().length);
        // The node still keeps a history, an empty one with no monitor row behind it.
        assertTrue(node.isKeepingHistory());
    }
}
