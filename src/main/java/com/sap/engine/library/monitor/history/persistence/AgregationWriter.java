package com.sap.engine.library.monitor.history.persistence;

import java.sql.SQLException;

/**
 * Stores the closed aggregation intervals of the monitors.
 */
public interface AgregationWriter
{
  public void storeAgregate(int monitorId, long startTime, int interval, double avg,
      double stdDev, double min, double max, int counts) throws SQLException;
}
