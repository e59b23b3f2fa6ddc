package com.sap.engine.library.monitor.history;

import java.io.Serializable;

/**
 * Statistics of a node's values over the running minute and over past minutes, five minutes,
 * quarters and hours.
 */
public interface IHistory {

  public abstract void update(Number newValue);

  /**
   * Takes the value as counts equal measurements.
   */
  public abstract void update(Number newValue, int counts);

  /**
   * 0 averages arithmetically, 1 over time.
   */
  public abstract void setAveragingMode(int averagingMode);

  public abstract int getAveragingMode();

  public abstract void refresh();

  public abstract void clear();

  public abstract IHistoryStatistics getActualMinuteHistory();

  public abstract Serializable[] getMinutesHistory();

  public abstract Serializable[] getFiveMinutesHistory();

  public abstract Serializable[] getQuartersHistory();

  public abstract Serializable[] getHoursHistory();
}
