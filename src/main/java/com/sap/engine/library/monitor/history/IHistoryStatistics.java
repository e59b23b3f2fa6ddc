/*
 * Declares the read-only statistics of one interval: its start, length and measurement count, its
 * maximum and minimum with their times, and its average and standard deviation.
 */
package com.sap.engine.library.monitor.history;

import java.io.Serializable;

/**
 * The statistics of one interval.
 */
public interface IHistoryStatistics extends Serializable {

  public abstract long getStartTimestamp();

  public abstract int getTimeIntervalLength();

  public abstract int getMeasurementCounts();

  public abstract IExtremum getMaximum();

  public abstract IExtremum getMinimum();

  public abstract double getAverage();

  public abstract double getStandardDeviation();
}
