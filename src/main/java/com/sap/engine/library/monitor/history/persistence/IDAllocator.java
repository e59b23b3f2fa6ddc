/*
 * Hands out blocks of IDs per table name, backed by an allocation table whose row for each name
 * stores the highest reserved value in COUNT_VALUES. init must run before instance() works. It
 * stores the connection provider and formats the three SQL statements with the allocation table
 * name. setRangeValues opens a connection and locks the row with SELECT ... FOR UPDATE, inserting
 * the row first if it is missing. It then writes the next block of DEF_RESERVE_AMOUNT IDs and
 * commits, which ends the lock. The range methods are synchronized on the singleton, while the row
 * lock coordinates across connections.
 */
package com.sap.engine.library.monitor.history.persistence;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.naming.NamingException;

public class IDAllocator
{  
  /**
   * Used when init receives a null table name.
   */
  private static final String DEFAULT_ID_ALLOCATION_TABLE = 
      "BC_MON_ID_ALLOC";

  /**
   * Only the static instance below exists.
   */
  private IDAllocator()
  {
    
  }
  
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
   * Uses the JNDI-backed ConnectionProvider.Impl and forwards to the provider variant.
   */
  public static void init(Connection conn, String tableName)
    throws SQLException
  {
    ConnectionProvider connProvider = new ConnectionProvider.Impl();
    init(connProvider, tableName);
  }
  
  /**
   * Only the first call has an effect. Later calls are ignored whatever their arguments.
   */
  public static void init(ConnectionProvider connProvider,
                          String tableName) throws IllegalArgumentException
  {
    if(!initialized)
    {
      initialized = true;
      instance.setConnProvider(connProvider);

      // The name is pasted into the SQL text as {0}, not bound as a parameter.
      String name = (tableName != null) ? tableName : DEFAULT_ID_ALLOCATION_TABLE;
      Object[] args = new Object[]{name};
      SQL_LOCK_ROW =  MessageFormat.format(LOCK_ROW_TEMPLATE_SQL, args);
      SQL_UPDATE_ROW = MessageFormat.format(UPDATE_ROW_TEMPLATE_SQL, args);
      SQL_INSERT_ROW = MessageFormat.format(INSERT_ROW_TEMPLATE_SQL, args);
    }    
  }
  
  /**
   * Throws until init has run.
   */
  public static IDAllocator instance() throws SQLException
  {    
    if(!initialized)
    {
      throw new SQLException("ID allocation not initialized." +
          " DB connection is not available");
    }
    
    return instance;
  }
  
  /**
   * Creates the row with START_VALUE 1 and COUNT_VALUES 100 and commits. The following lockRow
   * then reads 100, so the first range handed out starts at 101.
   */
  private void insertRow(Connection conn, String tableName) throws SQLException
  {
    final String METHOD_SIGNATURE = "insertRow(Connection, String)";
    
    if(conn == null || tableName == null)
    {
      throw new SQLException(
          "Database connection and table name should not be null.");
    }
    PreparedStatement insert = null;

    try
    {
      insert = conn.prepareStatement(SQL_INSERT_ROW);
      insert.setString(1, tableName);
      insert.setInt(2, 1);
      insert.setInt(3, DEF_RESERVE_AMOUNT);
      insert.executeUpdate();
      conn.commit();
    }    
    catch(SQLException sqex)
    {
      //the insert failure is ignored; the caller locks the row again afterwards
      if(conn != null)
      {
        conn.rollback();
      }
    }
    catch(Exception e)
    {
      // Non-SQL failures are rolled back, traced and turned into SQLException, unlike the ignored
      // SQL failures above.
      if(conn != null)
      {
        conn.rollback();
      }
      String msg =
          "An error occured while inserting row into the ID " +
          "allocation database table. Check server's traces for" +
          " more information. Table name [" + tableName + "].";
      loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
      throw new SQLException(msg);
    }
    finally
    {     
      if(insert != null)
      {
        insert.close();
      }
    }

  }
  
  /**
   * Returns the row's COUNT_VALUES, or -1 when no row exists for tableName.
   */
  private int lockRow(Connection conn, String tableName)
      throws SQLException
  {
    final String METHOD_SIGNATURE = 
        "lockRow(Connection, String)";
    
    if(conn == null || tableName == null)
    {
      throw new SQLException(
          "Database connection and table name should not be null.");
    }
    int result = -1;
    PreparedStatement lockPs = null;
    ResultSet rs = null;
    try
    {
      lockPs = conn.prepareStatement(SQL_LOCK_ROW);
      lockPs.setString(1, tableName);
      rs = lockPs.executeQuery();
      if(rs.next())
      {
        result = rs.getInt(1);                   
      }
      // No commit here: the row stays locked until updateRow commits the new high-water mark.
    }
    catch(SQLException e)
    {
      //if the connection gets in an error state we must roll back
      if(conn != null)
      {
        // Rolling back ends the transaction and any lock already taken.
        conn.rollback();
      }
      throw e;
    }
    catch(Exception e)
    {
      if(conn != null)
      {
        conn.rollback();
      }
      String msg =
          "An error occured while locking row in the ID " +
          "allocation database table. Check server's traces for" +
          " more information. Table name [" + tableName + "].";
      loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
      throw new SQLException(msg);
    }
    finally
    {
      if(rs != null)
      {
        rs.close();
      }
      if(lockPs != null)
      {
        lockPs.close();
      }      
    }
    return result;
  }
  
  /**
   * Reentrant call, since setRangeValues synchronizes on the same instance.
   */
  public synchronized IDRange getRange(String tableName)
      throws SQLException
  {
    IDRange range = new IDRange(tableName);
    setRangeValues(range);
    return range;
  }
  
  public synchronized void setRangeValues(IDRange range)
    throws SQLException
  {
    final String METHOD_SIGNATURE = "setRangeValues(IDRange)";
    
    String tableName = range.getTableName();
    Connection conn = null;
    try
    {
      try
      {
        conn = connProvider.openConnection();
      }
      catch (NamingException e)
      {
        String msg = "Cannot open a connection to the database. Cannot" +
            " lookup the default data source. Check the server's logs for" +
            " more information.";
        loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
        throw new SQLException("Cannot open a connection to the database." +
            " Cannot lookup the default data source. Check the server's logs" +
            " for more information.");
      }
      
      // From here until updateRow commits, other connections asking for this row wait.
      int reserved = lockRow(conn, tableName);
      
      if(reserved == -1)
      {
        // If the insert fails, for example because another connection created the row, the second
        // lock decides whether a row exists.
        insertRow(conn, tableName);
        reserved = lockRow(conn, tableName);
        if(reserved == -1)
        {
          throw new SQLException("Cannot lock row in database table [" +
              tableName + "]."); 
        }
      }
      
      // For example, reserved 300 writes START_VALUE 301 and COUNT_VALUES 400, and the range
      // becomes 301 to 400. The sums are int arithmetic and wrap past Integer.MAX_VALUE.
      updateRow(conn, tableName, reserved + 1, reserved + DEF_RESERVE_AMOUNT);
      
      // The range changes only after updateRow has committed, so a failed update leaves it as it
      // was.
      range.setId(reserved + 1);
      range.setReserved(reserved + DEF_RESERVE_AMOUNT);
      
    }
    finally
    {
      if(conn != null)
      {
        conn.close();
      }      
    }
    
  }
  
  /**
   * countValues is stored as the new highest reserved value, which the next lockRow reads.
   */
  private void updateRow(Connection conn, String tableName,
      int startValue, int countValues) throws SQLException
  {
    final String METHOD_SIGNATURE = "updateRow(Connection, String, int, int)";
    
    if(conn == null || tableName == null)
    {
      throw new SQLException(
          "Database connection and table name should not be null.");
    }
    
    PreparedStatement updatePs = null;
    
    try
    {
      updatePs = conn.prepareStatement(SQL_UPDATE_ROW);
      updatePs.setInt(1, startValue);
      updatePs.setInt(2, countValues);
      updatePs.setString(3, tableName);
      updatePs.executeUpdate();      
      // This commit ends the transaction begun by lockRow and releases the row lock.
      conn.commit();
    }
    catch(SQLException e)
    {
      if(conn != null)
      {
        conn.rollback();
      }
      throw e;
    }
    catch(Exception e)
    {
      if(conn != null)
      {
        conn.rollback();
      }
      String msg =
          "An error occured while updating row in the ID " +
          "allocation database table. Check server's traces for" +
          " more information. Table name [" + tableName + "], " +
          		"start value [" + startValue + "], count values [" +
          		countValues + "].";
      loc.traceThrowableT(Severity.ERROR, METHOD_SIGNATURE, msg, e);
      throw new SQLException(msg);
    }
    finally
    {
      if(updatePs != null)
      {
        updatePs.close();
      }
    }    
  }
  
  /**
   * Nothing to release, because each range request closes its own connection.
   */
  public void close() throws SQLException
  {
    
  }
  
  private ConnectionProvider connProvider;
  
  private static final IDAllocator instance = new IDAllocator();
  
  /**
   * Set by the first init and never reset.
   */
  private static boolean initialized = false;
  
  private static final Location loc =
      Location.getLocation(IDAllocator.class);
  
  /**
   * {0} is replaced by the allocation table name in init. FOR UPDATE keeps the row locked until
   * commit or rollback.
   */
  private static final String LOCK_ROW_TEMPLATE_SQL = 
    "SELECT COUNT_VALUES FROM {0} WHERE TABLE_NAME = ? FOR UPDATE";
  
  private static String SQL_LOCK_ROW;
  
  private static final String UPDATE_ROW_TEMPLATE_SQL =
  "UPDATE {0} SET START_VALUE =?, COUNT_VALUES = ? WHERE TABLE_NAME = ?";
  
  private static String SQL_UPDATE_ROW;
  
  private static final String INSERT_ROW_TEMPLATE_SQL =
      "INSERT INTO {0} (TABLE_NAME, START_VALUE, COUNT_VALUES)" +
      " VALUES (?, ?, ?)";
  
  private static String SQL_INSERT_ROW;
  
  /**
   * Size of each block, and the COUNT_VALUES written for a newly inserted row.
   */
  private static final int DEF_RESERVE_AMOUNT = 100;
}
