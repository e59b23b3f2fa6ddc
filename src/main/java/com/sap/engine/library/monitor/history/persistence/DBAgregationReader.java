/*
 * Reads stored aggregation rows for a monitor from BC_MON_AGREGATES and turns them into
 * MonitorAgregation objects. Gaps in each time series are filled with placeholder entries that
 * carry only a start time. Each public read opens its own connection from the ConnectionProvider,
 * runs one of three prepared queries, and passes every row through fromResultSet. It closes the
 * result set, statement and connection in finally. fromResultSet compares each row's start time
 * with the previous one and calls addMissingEntries when the gap is too large. Non-SQL failures
 * are traced and rethrown as SQLException.
 */
package com.sap.engine.library.monitor.history.persistence;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.sql.DataSource;

public class DBAgregationReader implements PersistentStorageReader
{
  
  /**
   * Both constructors go through here, so connProvider is never null once construction succeeds.
   */
  private void setConnProvider(ConnectionProvider connProvider)
      throws IllegalArgumentException
  {
    if(connProvider == null)
    {
      throw new IllegalArgumentException(
          "The connection provider cannot be null.");
    }
    
    this.connProvider = connProvider;
  }

  /**
   * Builds the reader on ConnectionProvider.Impl, so each read looks up the data source by its
   * JNDI name. A failure here is traced and reported as IllegalArgumentException.
   */
  public DBAgregationReader(DataSource ds)
  {
	final String METHOD_SIGNATURE =
      "DBAgregationReader(DataSource)";
    try
    {
      ConnectionProvider connProvider = 
          new ConnectionProvider.Impl();
      setConnProvider(connProvider);
    }
    catch(Exception e)
    {
      String msg = "Cannot create a ConnectionProvider. Cannot " +
          "open a connection using the provided data source.";
      loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
      throw new IllegalArgumentException(msg);
    }
  }

  public DBAgregationReader(ConnectionProvider connProvider)
  {
    setConnProvider(connProvider);    
  }
  
  /**
   * Passes an interval of 0, which selects the unbounded query and also makes 0 the gap threshold
   * in fromResultSet.
   */
  public MonitorAgregation[] retreiveAgregations(int montiorId,
      int agrInterval, long startTime) throws SQLException
  {
    return retreiveAgregations(montiorId, agrInterval, startTime, 0);
  }
  
  /**
   * interval is the length of the wanted time frame starting at startTime, and 0 means no upper
   * bound. The same value is the gap threshold handed to fromResultSet.
   */
  public MonitorAgregation[] retreiveAgregations(int monitorId,
      int agrInterval, long startTime, long interval) throws SQLException
  {
    final String METHOD_SIGNATURE = "retreiveAgregations(int, int," +
        " long, long)";
    
    
    if(loc.beDebug())
    {
      String msg = "Retrieving aggregations [" + agrInterval + "] for" +
      " monitor: " + monitorId;
      loc.debugT(METHOD_SIGNATURE, msg);
    }
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    List agregations = new ArrayList();
    
    try
    {
      conn = connProvider.openConnection();
      long endTime;
      if(interval == 0)
      {
        ps = conn.prepareStatement(SQL_RETREIVE_AGREGATES);
      }
      else
      {
        ps = conn.prepareStatement(SQL_RETREIVE_AGREGATES_IN_TIMEFRAME);
      }        
      // For example, startTime 1000 and interval 5000 give endTime 6000. With interval 0, endTime
      // is computed but never bound.
      endTime = startTime + interval;
      // The first row's gap is measured from startTime. If startTime is 0, fromResultSet treats
      // that as no predecessor and adds no placeholders before the first row.
      long lastTimestamp = startTime;
      
      ps.setInt(1, monitorId);
      ps.setInt(2, agrInterval);
      // Only the time-frame query has parameters 3 and 4. It keeps rows with START_TIME >=
      // startTime and START_TIME + AGR_INTERVAL <= endTime.
      if(interval > 0)
      {
        ps.setLong(3, startTime);
        ps.setLong(4, endTime);        
      }
      
      rs = ps.executeQuery();      
      
      while(rs.next())
      {
        lastTimestamp = fromResultSet(rs, agregations, monitorId,
            agrInterval, lastTimestamp, interval);
      }    
    }
    catch(SQLException e)
    {
      // SQLExceptions pass through unchanged. Anything else, such as a NamingException from the
      // lookup, is wrapped below.
      throw e;
    }
    catch(Exception e)
    {
      String msg = "An error occured while retrieving data from the database." +
          " Check server's traces for more information.";
      loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
      throw new SQLException(msg);
    }
    finally
    {
      if(rs != null)
      {
        rs.close();
      }
      if(ps != null)
      {
        ps.close();
      }
      
      if(conn != null)
      {
        conn.close();
      }
    }
    
    // The array is built after the connection is closed. No rows give a zero-length array, not
    // null.
    MonitorAgregation[] result = new MonitorAgregation[agregations.size()];
    agregations.toArray(result);
    return result;
  }
  
  /**
   * Returns one array per entry of agrIntervals, in the same order, filled from a single query
   * over all of the monitor's intervals.
   */
  public MonitorAgregation[][] retreiveAllAgregations(int monitorId,
      int[] agrIntervals) throws SQLException
  {
    final String METHOD_SIGNATURE = "retreiveAllAgregations(int, int[])";

    
    Connection conn = null;
    PreparedStatement retrAllAgr = null;
    ResultSet rs = null;
    try
    {
      conn = connProvider.openConnection();
      retrAllAgr = conn.prepareStatement(SQL_RETREIVE_ALL_AGREGATES);
      // Rows come back ordered only by START_TIME, whatever their interval, so each interval's
      // gaps are measured from the last entry of its own list.
      int intervalsAmount = agrIntervals.length;
      MonitorAgregation[][] allAgr = 
          new MonitorAgregation[intervalsAmount][];
      // Maps each requested interval to its own list. If agrIntervals repeats a value, those slots
      // share one list and get equal arrays.
      HashMap agrMap = new HashMap();
      for(int i = 0; i < intervalsAmount; i++)
      {
        agrMap.put(new Integer(agrIntervals[i]),
            new ArrayList());
      }
      
      retrAllAgr.setInt(1, monitorId);    
      
      rs = retrAllAgr.executeQuery();
      
      while(rs.next())
      {
        
        // Column 7 is AGR_INTERVAL, which only SQL_RETREIVE_ALL_AGREGATES selects.
        Integer agrInterval = new Integer(rs.getInt(7));
        
        // If the row's interval is not in agrIntervals, the lookup gives null. Reading its list
        // then fails and is reported as an SQLException.
        List agregs = (List) agrMap.get(agrInterval);
        // 0 for an interval's first row tells fromResultSet there is no predecessor.
        long lastTimestamp = agregs.isEmpty() ? 0 :
            ((MonitorAgregation) agregs.get(agregs.size() - 1)).getStartTimestamp();
        
        // A threshold of 0 sends any positive gap to addMissingEntries. The returned timestamp is
        // not needed, since the next row reads the tail of its own list.
        fromResultSet(rs, agregs, monitorId,
            agrInterval, lastTimestamp, 0);
      }
      
      
      // An interval with no rows yields an empty array.
      for(int i = 0; i < intervalsAmount; i++)
      {
        List agregations = (List) agrMap.get(new Integer(agrIntervals[i]));
        allAgr[i] = (MonitorAgregation[])
            agregations.toArray(new MonitorAgregation[agregations.size()]);
      }
      
      return allAgr;
      
    }
    catch(SQLException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      String msg = "An error occured while retrieving data from the database." +
      " Check server's traces for more information.";
      loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
      throw new SQLException(msg);
    }
    finally
    {
      if(rs != null)
      {
        rs.close();
      }
      
      if(retrAllAgr != null)
      {
        retrAllAgr.close();
      }
      
      if(conn != null)
      {
        conn.close();
      }
    }
    
  }
  
  /**
   * Reads columns 1 to 6 (start, average, standard deviation, minimum, maximum, counts) into a new
   * MonitorAgregation. Placeholders are appended before the row so the list stays in time order,
   * and the row's start time is returned as the next lastTimestamp.
   */
  private long fromResultSet(ResultSet rs, List agregs, int monitorId,
      int agrInterval, long lastTimestamp, long interval)
          throws SQLException
  {
    MonitorAgregation agr = new MonitorAgregation(monitorId, agrInterval);
    long startTimestamp = rs.getLong(1);
    agr.setStartTimestamp(startTimestamp);
    agr.setAvgerage(rs.getDouble(2));
    agr.setStandardDeviation(rs.getDouble(3));
    agr.setMinimum(rs.getDouble(4));
    agr.setMaximum(rs.getDouble(5));
    agr.setMeasurementCounts(rs.getInt(6));
    // A lastTimestamp of 0 marks the first row, so no placeholders are added before it.
    if(lastTimestamp != 0)
    {
      // For example, last 1000, start 4000 and threshold 0 give a gap of 3000 > 0, so placeholders
      // are requested.
      if(startTimestamp - lastTimestamp > interval)
      {
        addMissingEntries(agregs, lastTimestamp, startTimestamp,
            agrInterval);                     
      }
    }
                
    agregs.add(agr);
    return startTimestamp;
  }
  
  /**
   * Placeholders come from MonitorAgregation(long), so their counts are 0 and their monitor id and
   * interval are left at 0. An interval of 0 makes the division throw ArithmeticException, which
   * the public readers wrap as SQLException.
   */
  private void addMissingEntries(List agregs, long lastTimestamp,
      long newTimestamp, int interval)
  {
    final String METHOD_SIGNATURE = "addMissingEntries(List, long," +
        " long, int)";

    // Worked example: last 1000, new 4000, interval 1000 gives steps = 3, so placeholders are added
    // at 2000 and 3000. The loop adds steps - 1 entries.
    int steps = (int) ((newTimestamp - lastTimestamp) / interval);

    // The cap allows at most 29 placeholders per gap. For a gap of 100 intervals, entries are
    // added for the 29 intervals right after lastTimestamp and the rest stay empty.
    if(steps > 30)
    {
      steps = 30;
      if(loc.beDebug())
      {
        String msg = "An aggregation that is too old has been found. Timestamp: " +
            new Date(lastTimestamp).toString();
        loc.debugT(METHOD_SIGNATURE, msg);
      }

    }
    for(int i = 1; i < steps; i++)
    {
      agregs.add(new MonitorAgregation(lastTimestamp + i * interval));
    }           
  }
  
  /**
   * Set once by a constructor and shared by every read.
   */
  private ConnectionProvider connProvider;
  
  /**
   * Nothing to release, because no connection is held between calls.
   */
  public void close()
  {   
    
  }
  
  private static final Location loc =
      Location.getLocation(DBAgregationReader.class);

  
  
  /**
   * Statement for retrieving aggregation values.
   */
  private static final String SQL_RETREIVE_AGREGATES_IN_TIMEFRAME =
      "SELECT START_TIME, AVG_VALUE, STD_DEVIATION, MIN_VALUE, MAX_VALUE, COUNTS" +
      " FROM BC_MON_AGREGATES WHERE MONITOR_ID = ? AND AGR_INTERVAL = ? AND" +
      " START_TIME >= ? AND (START_TIME + AGR_INTERVAL) <= ? ORDER BY START_TIME";
  
  /***
   * The statement used for retrieving all
   * aggregations for a reader.
   */
  private static final String SQL_RETREIVE_AGREGATES =
      "SELECT START_TIME, AVG_VALUE, STD_DEVIATION, MIN_VALUE, MAX_VALUE, COUNTS" +
      " FROM BC_MON_AGREGATES WHERE MONITOR_ID = ? AND AGR_INTERVAL = ?" +
      " ORDER BY START_TIME";
  
  /***
   * The statement for retrieving all aggregations 
   * from the DB.
   */
  private static final String SQL_RETREIVE_ALL_AGREGATES =
      "SELECT START_TIME, AVG_VALUE, STD_DEVIATION, MIN_VALUE, MAX_VALUE, COUNTS," +
      " AGR_INTERVAL FROM BC_MON_AGREGATES WHERE MONITOR_ID = ? ORDER BY START_TIME";
  
}
