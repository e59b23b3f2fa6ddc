/*
 * Declares reads of stored aggregations for one monitor. They are read by aggregation interval
 * from a start time, with an optional extra interval argument, or for an array of aggregation
 * intervals at once, which gives a two-dimensional result.
 */
package com.sap.engine.library.monitor.history.persistence;

import java.sql.SQLException;

/**
 * Reads the stored aggregations of the monitors.
 */
public interface PersistentStorageReader
{
  public MonitorAgregation[] retreiveAgregations(int monitorId, int agrInterval,
      long startTime) throws SQLException;

  public MonitorAgregation[] retreiveAgregations(int monitorId, int agrInterval,
      long startTime, long interval) throws SQLException;

  public MonitorAgregation[][] retreiveAllAgregations(int monitorId,
      int[] agrIntervals) throws SQLException;

  public void close();
}
