/*
 * Supplies JDBC connections for the history persistence classes through the single openConnection
 * call. The nested Impl looks up a DataSource by JNDI name on every call and returns a connection
 * with auto-commit turned off.
 */
package com.sap.engine.library.monitor.history.persistence;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public interface ConnectionProvider
{
  public static final String DEFAULT_DATA_SOURCE_NAME = "jdbc/SAP/BC_MON";
  public Connection openConnection() throws NamingException, SQLException;
  
  public static class Impl implements ConnectionProvider
  {

    /**
     * Creates a new InitialContext on each call and caches nothing, so a failed lookup shows up as
     * a NamingException from openConnection.
     */
    private static DataSource obtainDataSource() 
        throws NamingException
    {
      Context ctx = new InitialContext();
      return (DataSource) ctx.lookup(DEFAULT_DATA_SOURCE_NAME);
    }

    public Connection openConnection()  throws NamingException, SQLException
    {
      DataSource ds = obtainDataSource();
      Connection result = ds.getConnection();
      // Callers must commit or roll back themselves. IDAllocator relies on this to hold a row lock
      // across its statements.
      result.setAutoCommit(false);
      return result;
    }

  }

}
