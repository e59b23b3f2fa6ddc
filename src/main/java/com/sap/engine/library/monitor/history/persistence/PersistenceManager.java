/*
 * Holds the process-wide history persistence state: a monitor registry, an aggregation reader and
 * writer, one ValueAgregation per monitor ID, and a background thread that deletes old aggregates.
 * A cluster node name must be set first, through setCluseterNodeName or initialize(String),
 * because instance() refuses to work without it. initialize then runs init, which sets up
 * IDAllocator, builds the registry, reader and writer on one shared ConnectionProvider, and starts
 * the cleaner. Reads flush the writer first so that buffered values are included. destroy disables
 * the writer, stops the cleaner and drops the singleton, after which isEnabled returns false.
 */
package com.sap.engine.library.monitor.history.persistence;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.sql.SQLException;
import java.util.HashMap;

import javax.sql.DataSource;

public class PersistenceManager {

    private static final Location loc = Location.getLocation(PersistenceManager.class);
    /**
     * One provider instance is shared by IDAllocator, the registry, the reader and the writer.
     */
    private static final ConnectionProvider connProvider = new ConnectionProvider.Impl();
    private static PersistenceManager instance;
    /**
     * Static so it can be set before any instance exists; instance() throws while it is null.
     */
    private static String clusterNodeName;
    private DBAgregationReader reader;
    private DBAgregationWriter agrWriter;
    private MonitorRegistry reg;
    private HashMap agrCache = new HashMap();
    private AggregationCleaner cleaner;
    public static final int TIME_MIN = 60000;
    public static final int TIME_HOUR = 3600000;
    /**
     * These four constants are indices into both DEF_INTERVALS and persistencePeriods.
     */
    public static final int MINUTE = 0;
    public static final int FIVE_MIN = 1;
    public static final int QUARTER = 2;
    public static final int HOUR = 3;
    public static final int[] DEF_INTERVALS = new int[]{TIME_MIN, TIME_MIN * 5, TIME_MIN * 15, TIME_HOUR};
    /**
     * Retention per interval in milliseconds: 60000*30 = 1,800,000 (30 min), 300000*24 = 7,200,000
     * (2 h), 900000*32 = 28,800,000 (8 h) and 3600000*48 = 172,800,000 (48 h), all within int
     * range before widening to long.
     */
    private static long[] persistencePeriods = new long[]{DEF_INTERVALS[MINUTE] * 30, DEF_INTERVALS[FIVE_MIN] * 24, DEF_INTERVALS[QUARTER] * 32, DEF_INTERVALS[HOUR] * 48};
    /**
     * Starts at 1,800,000 ms and sets how long the cleaner sleeps between deletion passes.
     */
    private static long minPersistencePeriod = persistencePeriods[MINUTE];

    private PersistenceManager() {
    }

    /**
     * Creates the singleton lazily but does not initialize it; the registry, reader and writer are
     * built only when initialize runs init.
     */
    public synchronized static PersistenceManager instance() throws HistoryPersistenceException {
        if (clusterNodeName == null) {
            throw new HistoryPersistenceException("Cluster node name has not been not set in the persistence manager.");
        }
        if (instance == null) {
            instance = new PersistenceManager();
        }
        return instance;
    }

    /**
     * The writer is disabled before the reference is cleared, so a caller still holding the old
     * instance cannot keep writing through it.
     */
    public synchronized static void destroy() {
        final String METHOD_SIGNATURE = "destroy()";
        if (instance != null) {
            if (instance.agrWriter != null) {
                instance.agrWriter.disable();
            }
            if (instance.cleaner != null) {
                instance.cleaner.stop();
            }
        }
        instance = null;
        if(loc.beDebug()){
            loc.debugT(METHOD_SIGNATURE, "History persistence manager destroyed.");
        }
    }

    public static void setCluseterNodeName(String name) {
        clusterNodeName = name;
    }

    /**
     * Relies on a cluster node name set earlier; otherwise instance() throws
     * HistoryPersistenceException.
     */
    public static void initialize(DataSource ds) throws HistoryPersistenceException {
        instance().init();
    }

    public static void initialize(String clusterNodeName) throws HistoryPersistenceException {
        PersistenceManager.clusterNodeName = clusterNodeName;
        instance().init();
    }


    private void init() throws HistoryPersistenceException{
        final String METHOD_SIGNATURE = "init()";
        String infoMsg = new StringBuffer().append("Initializing history persistence manager. Cluster node name [").append(clusterNodeName).append("].").toString();
        if(loc.beDebug()){
            loc.debugT(METHOD_SIGNATURE, infoMsg);
        }
        try{
            // IDAllocator is initialized first because the MonitorRegistry constructor immediately
            // asks it for an ID range.
            IDAllocator.init(connProvider, null);
            reg = new MonitorRegistry(connProvider, clusterNodeName);
            reader = new DBAgregationReader(connProvider);
            agrWriter = new DBAgregationWriter(connProvider);

            //init cleaner thread
            if(cleaner != null){
                // When init runs again on the same instance, the earlier cleaner is told to stop,
                // so its thread leaves the loop after its current sleep and deletion pass.
                cleaner.stop();
            }
            cleaner = new AggregationCleaner();
            // The cleaner runs on its own thread until destroy, a later init or a failure inside
            // its loop stops it.
            new Thread(cleaner).start();
            
            if(loc.beDebug()){
                loc.debugT(METHOD_SIGNATURE, "History persistence manager initialized.");
            }
        }catch(Exception e){
            final String msg = "Error occured during the initialization process of the PersistenceManager.";
            loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
            // Any failure is traced and wrapped, leaving whichever fields were already assigned in
            // place.
            throw new HistoryPersistenceException(msg, e);
        }
    }

    public synchronized static boolean isEnabled() {
        return instance != null;
    }

    /**
     * Delegates to the registry, which serializes the call, and turns its SQLException into a
     * HistoryPersistenceException that names the path.
     */
    public int getMonitorId(String nodePath, int nodeType, String nodeUnit) throws HistoryPersistenceException {
        try {
            return this.reg.getMonitorId(nodePath, nodeType, nodeUnit);
        } catch (SQLException ex) {
            throw new HistoryPersistenceException(new StringBuffer().append("Unable to retrieve monitor id from the database for node: ").append(nodePath).toString(), ex);
        }
    }

    /**
     * The index is not range-checked here, and the minimum only ever decreases: lowering the
     * minute period to 600,000 makes the cleaner sleep 10 min, but raising a period never raises
     * the minimum again.
     */
    public synchronized static void setPersistancePeriod(int aggrInterval, long period) {
        persistencePeriods[aggrInterval] = period;
        if (minPersistencePeriod > period) {
            minPersistencePeriod = period;
        }
    }

    public static long getPersistencePeriod(int aggrInterval) throws IllegalArgumentException {
        // Valid indices are 0 to 3, matching MINUTE to HOUR.
        if (aggrInterval < 0 || aggrInterval >= persistencePeriods.length) {
            final String msg = new StringBuffer().append("Aggregation interval [").append(aggrInterval).append("] must be an integer between 0 and ").append(persistencePeriods.length).append(".").toString();
            throw new IllegalArgumentException(msg);
        }
        return (persistencePeriods[aggrInterval]);
    }

    /**
     * Deletion uses the current time and passes each interval length alongside the retention at
     * the same index; the lock on the manager keeps it from interleaving with flushes and reads.
     */
    private synchronized void cleanOldAgregates() throws SQLException {
        long time = System.currentTimeMillis();
        this.agrWriter.deleteAgregations(DEF_INTERVALS, persistencePeriods, time);
    }

    public synchronized MonitorAgregation[][] retreiveAllAgregatedValues(int monitorId) throws SQLException {
        return (this.reader.retreiveAllAgregations(monitorId, DEF_INTERVALS));
    }

    public MonitorAgregation[] retreiveAgregatedValues(int monitorId, int agrInterval, long startTime) throws SQLException {
        return (this.retreiveAgregatedValues(monitorId, agrInterval, startTime, 0));
    }

    /**
     * The writer is flushed first so that values still buffered in memory are in the table before
     * it is read.
     */
    public synchronized MonitorAgregation[] retreiveAgregatedValues(int monitorId, int agrInterval, long startTime, long interval) throws SQLException {
        flushCachedValues();
        return (this.reader.retreiveAgregations(monitorId, agrInterval, startTime, interval));
    }

    synchronized IDRange getIdRange(String table) throws SQLException {
        return (IDAllocator.instance().getRange(table));
    }

    /**
     * One ValueAgregation is kept per monitor ID and created on first request, so all callers for
     * the same monitor share one aggregation state.
     */
    public synchronized ValueAgregation getAgregation(int monId) throws HistoryPersistenceException {
        Integer id = new Integer(monId);
        ValueAgregation aggreg = (ValueAgregation) this.agrCache.get(id);
        if (aggreg == null) {
            aggreg = new ValueAgregation(monId, DEF_INTERVALS, this);
            this.agrCache.put(id, aggreg);
        }
        return (aggreg);
    }

    public AgregationWriter getAgregationWriter() {
        return (this.agrWriter);
    }

    public synchronized void flushCachedValues() throws SQLException {
        this.agrWriter.flush();
    }

    public synchronized void reconnect() {
        /*
         * no op
         */
    }
    
    
    /**
     * This class is responsible for deleting outdated history data in the
     * database. It runs repetively periodicaly. The period is equal to the
     * shortest persitence period.
     */
    private class AggregationCleaner implements Runnable {

        /**
         * Volatile so a stop() call from another thread is seen by the loop in run().
         */
        volatile boolean running = true;

        public synchronized boolean isRunning(){
            return running;
        }

        /**
         * Each pass sleeps minPersistencePeriod (30 min by default) and then deletes old
         * aggregates. Any exception, including an interrupt during the sleep, ends the loop,
         * disables the writer and is traced, and the final stop() marks the cleaner as not
         * running.
         */
        public void run() {
            final String METHOD_SIGNATURE = "AggregationCleaner.run()";
            try{
                while (running) {
                    Thread.sleep(minPersistencePeriod);
                    cleanOldAgregates();
                }
            }catch(Exception e) {
                // disable writing and log information
                agrWriter.disable();
                final String msg = "History persistence cleaner thread had stopped. DB writing has been disabled.";
                loc.traceThrowableT(Severity.ERROR,
                        METHOD_SIGNATURE, msg, e);
            }
            stop();
        }

        public synchronized void stop() {
            running = false;
        }
    }
}
