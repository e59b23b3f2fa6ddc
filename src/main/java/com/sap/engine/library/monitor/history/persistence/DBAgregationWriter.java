package com.sap.engine.library.monitor.history.persistence;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;

/**
 * Writes the closed aggregation intervals into BC_MON_AGREGATES. Rows are cached and written
 * together by flush(), in one transaction; the cache is flushed when it grows past
 * MAX_CACHED_ROWS and before old rows are deleted. After disable() nothing more is written.
 */
public class DBAgregationWriter implements AgregationWriter
{
  public DBAgregationWriter(ConnectionProvider connProvider)
  {
    if(connProvider == null)
    {
      throw new IllegalArgumentException(
          "The connection provider cannot be null.");
    }
    this.connProvider = connProvider;
  }

  public synchronized void storeAgregate(int monitorId, long startTime, int interval,
      double avg, double stdDev, double min, double max, int counts) throws SQLException
  {
    if(disabled)
    {
      return;
    }
    cache.add(new CachedAgregate(monitorId, startTime, interval, avg, stdDev, min, max, counts));
    if(cache.size() >= MAX_CACHED_ROWS)
    {
      try
      {
        flush();
      }
      catch(SQLException e)
      {
        // The caller keeps the interval open and stores it again, so it must not stay cached.
        cache.remove(cache.size() - 1);
        throw e;
      }
    }
  }

  /**
   * Writes all cached rows in one transaction. On failure the transaction is rolled back and the
   * rows stay cached for the next flush.
   */
  public synchronized void flush() throws SQLException
  {
    final String METHOD_SIGNATURE = "flush()";
    if(disabled)
    {
      cache.clear();
      return;
    }
    if(cache.isEmpty())
    {
      return;
    }
    Connection conn = open(METHOD_SIGNATURE);
    PreparedStatement insert = null;
    try
    {
      insert = conn.prepareStatement(SQL_INSERT_AGREGATE);
      for(int i = 0; i < cache.size(); i++)
      {
        CachedAgregate row = (CachedAgregate) cache.get(i);
        insert.setInt(1, row.monitorId);
        insert.setInt(2, row.interval);
        insert.setLong(3, row.startTime);
        insert.setDouble(4, row.avg);
        insert.setDouble(5, row.stdDev);
        insert.setDouble(6, row.min);
        insert.setDouble(7, row.max);
        insert.setInt(8, row.counts);
        insert.addBatch();
      }
      insert.executeBatch();
      conn.commit();
      cache.clear();
    }
    catch(SQLException e)
    {
      conn.rollback();
      throw e;
    }
    finally
    {
      if(insert != null)
      {
        insert.close();
      }
      conn.close();
    }
  }

  /**
   * Deletes the rows of each interval intervals[i] that started before now - periods[i].
   */
  public synchronized void deleteAgregations(int[] intervals, long[] periods, long now)
      throws SQLException
  {
    final String METHOD_SIGNATURE = "deleteAgregations(int[], long[], long)";
    flush();
    if(disabled)
    {
      return;
    }
    Connection conn = open(METHOD_SIGNATURE);
    PreparedStatement delete = null;
    try
    {
      delete = conn.prepareStatement(SQL_DELETE_AGREGATES);
      for(int i = 0; i < intervals.length; i++)
      {
        delete.setInt(1, intervals[i]);
        delete.setLong(2, now - periods[i]);
        delete.executeUpdate();
      }
      conn.commit();
    }
    catch(SQLException e)
    {
      conn.rollback();
      throw e;
    }
    finally
    {
      if(delete != null)
      {
        delete.close();
      }
      conn.close();
    }
  }

  /**
   * Drops the cached rows and stops all further writing.
   */
  public synchronized void disable()
  {
    disabled = true;
    cache.clear();
  }

  private Connection open(String methodSignature) throws SQLException
  {
    try
    {
      return connProvider.openConnection();
    }
    catch(NamingException e)
    {
      String msg = "Cannot open a connection to the database. Cannot" +
          " lookup the default data source.";
      loc.traceThrowableT(Severity.ERROR, methodSignature, msg, e);
      throw new SQLException(msg, e);
    }
  }

  /**
   * One row of BC_MON_AGREGATES waiting to be written.
   */
  private static class CachedAgregate
  {
    CachedAgregate(int monitorId, long startTime, int interval, double avg,
        double stdDev, double min, double max, int counts)
    {
      this.monitorId = monitorId;
      this.startTime = startTime;
      this.interval = interval;
      this.avg = avg;
      this.stdDev = stdDev;
      this.min = min;
      this.max = max;
      this.counts = counts;
    }

    final int monitorId;
    final long startTime;
    final int interval;
    final double avg;
    final double stdDev;
    final double min;
    final double max;
    final int counts;
  }

  private ConnectionProvider connProvider;

  private List cache = new ArrayList();

  private boolean disabled = false;

  private static final int MAX_CACHED_ROWS = 20;

  private static final Location loc =
      Location.getLocation(DBAgregationWriter.class);

  private static final String SQL_INSERT_AGREGATE =
      "INSERT INTO BC_MON_AGREGATES (MONITOR_ID, AGR_INTERVAL, START_TIME, AVG_VALUE," +
      " STD_DEVIATION, MIN_VALUE, MAX_VALUE, COUNTS) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

  private static final String SQL_DELETE_AGREGATES =
      "DELETE FROM BC_MON_AGREGATES WHERE AGR_INTERVAL = ? AND START_TIME < ?";
}
