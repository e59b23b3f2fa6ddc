package com.sap.engine.library.monitor.history.persistence;

/**
 * Thrown when the history cannot be kept in the database.
 */
public class HistoryPersistenceException extends Exception
{
  public HistoryPersistenceException(String msg)
  {
    super(msg);
  }

  public HistoryPersistenceException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
