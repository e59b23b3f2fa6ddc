/*
 * Maps a monitor's tree path on one cluster node to a numeric ID stored in the BC_MON_MONITORS
 * table, and creates the row when the path is new. getMonitorId answers first from an in-memory
 * map and otherwise queries the table. When no row exists, it calls insertMonitor, which takes the
 * next ID from an IDRange and inserts and commits the row on a separate connection. Every call
 * opens and closes its own connections through the ConnectionProvider, so the instance keeps only
 * the node name, the ID range and the path-to-ID map between calls.
 */
package com.sap.engine.library.monitor.history.persistence;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

public class MonitorRegistry {

    private static final Location loc = Location.getLocation(MonitorRegistry.class);
    private String clusterNodeName;
    private IDRange range;
    /**
     * Maps a trimmed tree path to its Integer ID; entries are never removed, and the key omits the
     * cluster node because that is fixed for the life of the instance.
     */
    private HashMap cache = new HashMap();
    private ConnectionProvider connProvider;

    private void setConnProvider(ConnectionProvider connProvider) throws IllegalArgumentException{
        if(connProvider == null){
            throw new IllegalArgumentException("The connection provider cannot be null.");
        }
        this.connProvider = connProvider;
    }

    public MonitorRegistry(Connection conn, String clusterNodeName) throws SQLException {
        this(new ConnectionProvider.Impl(), clusterNodeName);
    }

    public MonitorRegistry(ConnectionProvider connProvider, String clusterNodeName) throws SQLException {
        this.setConnProvider(connProvider);
        this.clusterNodeName = clusterNodeName;
        // The range is obtained from IDAllocator.instance(), so IDAllocator must already be
        // initialized when this constructor runs, as PersistenceManager.init does before building
        // the registry.
        range = IDAllocator.instance().getRange("BC_MON_MONITORS");
    }

    private static final String SQL_GET_MONITOR_ID = "SELECT ID FROM BC_MON_MONITORS WHERE CLUSTER_NODE = ? AND TREE_PATH = ?";
    private static final String SQL_ADD_MONITOR = "INSERT INTO BC_MON_MONITORS (ID, CLUSTER_NODE, TREE_PATH, MONITOR_TYPE, UNIT) VALUES (?, ?, ?, ?, ?)";

    /**
     * Synchronized so that two threads asking for the same new path cannot both miss the map and
     * both insert a row through this instance.
     */
    public synchronized int getMonitorId(String nodePath, int nodeType, String nodeUnit) throws SQLException {
        final String METHOD_SIGNATURE = "getMonitorId(String, int, String)";
        int id = -1;
        // Trimming makes " a/b " and "a/b" share one map entry and one database row; a null path
        // throws NullPointerException here, before any connection is opened.
        String path = nodePath.trim();
        Integer cachedId = (Integer) this.cache.get(path);
        if (cachedId != null) {
            return (cachedId.intValue());
        }

        //get db connection
        Connection conn = null;
        PreparedStatement getIdPs = null;
        ResultSet rs = null;
        try {
            conn = connProvider.openConnection();
            getIdPs = conn.prepareStatement(SQL_GET_MONITOR_ID);
            getIdPs.clearParameters();
            getIdPs.setString(1, this.clusterNodeName);
            getIdPs.setString(2, path);
            rs = getIdPs.executeQuery();

            // On a miss, insertMonitor opens a second connection and commits the new row while
            // this query's connection, statement and result set are still open.
            if (rs.next()) {
                //Get existing ID
                id = rs.getInt(1);
            } else {
                //Allocate and insert new monitor into the database
                id = this.insertMonitor(path, nodeType, nodeUnit);
            }

        } catch (SQLException e) {
            //Do not trace - let it to be catched by the caller
            throw e;
        } catch (Exception e) {
            // Any non-SQL failure is traced with its cause and then rethrown as an SQLException
            // that carries only the message; SQLExceptions pass through untraced.
            String msg = new StringBuffer().append("An error occured while obtaining monitor ID from the database. Check server's traces for more information").
                    append(". Path [").append(nodePath).append("], type [").append(nodeType).append("], unit [").append(nodeUnit).append("].").toString();
            loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
            throw new SQLException(msg);
        } finally {
            // Resources are closed in the reverse order of opening, on success and failure alike.
            if (rs != null) {
                rs.close();
            }
            if (getIdPs != null) {
                getIdPs.close();
            }
            if (conn != null) {
                conn.close();
            }
        }

        //Insert retreived monitor into the chache
        cachedId = new Integer(id);
        // The ID is stored in the map only after the lookup or insert succeeded, so a failed call
        // leaves no entry and the next call goes to the database again.
        this.cache.put(path, cachedId);

        return id;
    }

    /**
     * Takes the ID from the range before opening the connection, inserts the row and returns that
     * same ID to getMonitorId.
     */
    private int insertMonitor(String path, int type, String unit) throws SQLException {
        final String METHOD_SIGNATURE = "insertMonitor(String, int, String)";

        //Get next ID
        int id = this.range.getNextId();

        //Allocate and insert into the database
        Connection conn = null;
        PreparedStatement addMonPs = null;

        try {
            conn = connProvider.openConnection();
            addMonPs = conn.prepareStatement(SQL_ADD_MONITOR);
            addMonPs.clearParameters();
            addMonPs.setInt(1, id);
            addMonPs.setString(2, this.clusterNodeName);
            addMonPs.setString(3, path);
            addMonPs.setInt(4, type);
            // A null or empty unit is written as SQL NULL, so "" and null both give NULL, while
            // "ms" is stored as 'ms'.
            if (unit == null || unit.length() == 0) {
                addMonPs.setNull(5, Types.VARCHAR);
            } else {
                addMonPs.setString(5, unit);
            }
            addMonPs.execute();
            // The commit makes the row durable before its ID is returned and cached by the caller.
            conn.commit();
        } catch (SQLException e) {
            // The rollback runs only if a connection was opened; SQL errors are traced and
            // rethrown unchanged.
            if (conn != null) {
                conn.rollback();
            }
            String msg = new StringBuffer().append("An error occured while adding monitor into the database").
                    append(". Path [").append(path).append("], type [").append(type).append("], unit [").append(unit).append("].").toString();
            loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
            throw e;
        } catch (Exception e) {
            if (conn != null) {
                conn.rollback();
            }
            String msg = new StringBuffer().append("An error occured while adding monitor into the database. Check server's traces for more information").
                    append(". Path [").append(path).append("], type [").append(type).append("], unit [").append(unit).append("].").toString();
            loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
            throw new SQLException(msg);
        } finally {
            if (addMonPs != null) {
                addMonPs.close();
            }
            if (conn != null) {
                conn.close();
            }
        }

        return id;
    }

    /**
     * There is nothing to release here, because every connection is opened and closed within a
     * single call.
     */
    public synchronized void close() throws SQLException {
    }
}
