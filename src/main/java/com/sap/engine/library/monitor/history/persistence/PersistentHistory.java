package com.sap.engine.library.monitor.history.persistence;

import com.sap.engine.library.monitor.history.IHistory;
import com.sap.engine.library.monitor.history.IHistoryStatistics;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * IHistory that feeds values into a shared ValueAgregation and reads back persisted aggregates. It
 * does nothing until PersistenceManager is enabled.
 */
public class PersistentHistory implements IHistory {

    private static final Location loc = Location.getLocation(PersistentHistory.class);
    /**
     * Set only by init(), on first use after persistence becomes enabled.
     */
    private transient PersistenceManager manager;
    private transient ValueAgregation agreg;
    private int monitorId;
    private String nodePath;
    private int nodeType;
    private String nodeUnit;
    private boolean enabled = false;
    private int avgMode;
    private MonitorAgregation actualMinuteHistory;
    private Serializable[] minuteHistory;
    private Serializable[] fiveMinHistory;
    private Serializable[] quartersHistory;
    private Serializable[] hourHistory;

    public PersistentHistory(String nodePath, int nodeType, String nodeUnit) {
        this.nodePath = nodePath;
        this.nodeType = nodeType;
        this.nodeUnit = nodeUnit;
    }

    /**
     * Sets the averaging mode that is used by this
     * <code>IHistory<code> object.
     */
    public void setAveragingMode(int averagingMode) {
        this.avgMode = averagingMode;
        if (this.agreg != null) {
            this.agreg.setAveragingMode(averagingMode);
        }
    }

    /**
     * Updates memeory structures with the new value <code>newValue</code>.
     */
    public void update(Number newValue) {
        final String METHOD_SIGNATURE = "update(Number)";
        try {
            if (persistanceEnabled()) {
                // Values are timestamped when update is called, not when they are written.
                agreg.addValue(System.currentTimeMillis(), newValue.doubleValue());
            }
        } catch (Exception e) {
            String msg = new StringBuffer().append("Error while updating history value [").append(newValue.toString()).append("] of monitor with ID: ").append(this.monitorId).toString();
            loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
        }
    }

    public void update(Number newValue, int counts) {
        /*
         * Not implemented
         */
    }

    /**
     * Returns the averaging mode that is currently used by this
     * <code>IHistory<code> object.
     */
    public int getAveragingMode() {
        return (this.avgMode);
    }

    /*
     * Refresh statistics objects
     */
    public void refresh() {
        final String METHOD_SIGNATURE = "refresh()";
        if(loc.beDebug()){
            loc.debugT(METHOD_SIGNATURE, new StringBuffer().append("Refreshing history of monitor: ").append(this.monitorId).toString());
        }
        try {
            if (this.persistanceEnabled()) {
                //Reload statistics
                this.actualMinuteHistory = this.agreg.getActualMinuteAgregation();
                this.minuteHistory = this.getHistoryStatistics(PersistenceManager.MINUTE);
                this.fiveMinHistory = this.getHistoryStatistics(PersistenceManager.FIVE_MIN);
                this.quartersHistory = this.getHistoryStatistics(PersistenceManager.QUARTER);
                this.hourHistory = this.getHistoryStatistics(PersistenceManager.HOUR);
            }
        } catch (Exception e) {
            String msg = new StringBuffer().append("Error while refreshing history data of monitor with ID: ").append(this.monitorId).toString();
            loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
        }
    }

    public void clear() {
        this.actualMinuteHistory = null;
        this.minuteHistory = null;
        this.fiveMinHistory = null;
        this.quartersHistory = null;
        this.hourHistory = null;
    }

    /*
     * Refreshed statistics are not updated when adding new values.
     */
    public IHistoryStatistics getActualMinuteHistory() {
        return (this.actualMinuteHistory);
    }

    public Serializable[] getMinutesHistory() {
        // Returns an empty array instead of null before any refresh and after clear().
        return (this.minuteHistory != null ? this.minuteHistory : new MonitorAgregation[0]);
    }

    public Serializable[] getFiveMinutesHistory() {
        return (this.fiveMinHistory != null ? this.fiveMinHistory : new MonitorAgregation[0]);
    }

    public Serializable[] getQuartersHistory() {
        return (this.quartersHistory != null ? this.quartersHistory : new MonitorAgregation[0]);
    }

    public Serializable[] getHoursHistory() {
        return (this.hourHistory != null ? this.hourHistory : new MonitorAgregation[0]);
    }

    /*
     * interval here is one of the availabel per def aggregation interval
     * Note: we need to close the last aggregate before fetching it !
     */
    private Serializable[] getHistoryStatistics(int intervalIdx) throws SQLException {
        final String METHOD_SIGNATURE = "getHistoryStatistics(int)";
        if(loc.beDebug()){
            loc.debugT(METHOD_SIGNATURE, new StringBuffer().append("Obtaining history statistics [").append(intervalIdx).append("] for monitor: ").append(this.monitorId).toString());
        }
        // Closes the interval's open aggregate so the current period is included in the fetch.
        this.agreg.closeAgregate(intervalIdx, System.currentTimeMillis());
        // Passes the interval length in milliseconds, not the index. A start time of 0 requests
        // all stored aggregates.
        return this.manager.retreiveAgregatedValues(this.monitorId, PersistenceManager.DEF_INTERVALS[intervalIdx], 0);
    }

    /*
     * Returns true if persistance is enabled. It also initializes and attemps
     * to connect to the database if persistance is enabled but the history
     * items remain disabled. Initialization process include getting the IDs
     * for the managets.
     */
    private boolean persistanceEnabled() throws HistoryPersistenceException {
        if (!PersistenceManager.isEnabled()) {
            return (false);
        }
        // Initialisation happens once; later calls only check the manager.
        if (this.enabled) {
            return (true);
        }
        // If init throws, enabled stays false and the next call retries.
        this.init();
        return (true);
    }

    /*
     * The initialization process include getting the IDs
     * for the managers
     */
    private void init() throws HistoryPersistenceException {
        final String METHOD_SIGNATURE = "init()";
        if(loc.beDebug()){
            loc.debugT(METHOD_SIGNATURE, new StringBuffer().append("Initializing persistent history object for monitor with ID: ").append(this.monitorId).toString());
        }
        this.manager = PersistenceManager.instance();
        // Until this line monitorId is 0, so the trace message above always shows 0.
        this.monitorId = this.manager.getMonitorId(this.nodePath, this.nodeType, this.nodeUnit);
        this.agreg = this.manager.getAgregation(this.monitorId);
        // The averaging mode is copied here; setAveragingMode after init passes it on as well.
        this.agreg.setAveragingMode(this.avgMode);
        this.enabled = true;
    }
}
