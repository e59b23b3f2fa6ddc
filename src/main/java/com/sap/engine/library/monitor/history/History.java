/*
 * Feeds sampled values into a chain of statistics histories and reads them back as serializable
 * arrays. Each update goes to an ActualMinuteHistory, which collects the current minute. When a
 * value arrives in a later minute, it hands the finished minute to its MinutesHistory. The getters
 * reach each coarser level through the object that holds it: minutes, then five minutes, then
 * quarters, then hours.
 */
package com.sap.engine.library.monitor.history;

import java.io.Serializable;

public class History implements IHistory {
  public static final int MINUTE = 0;
  public static final int FIVE_MINUTES = 1;
  public static final int QUARTER = 2;
  public static final int HOUR = 3;
  public static final long MILLIS_IN_MINUTE = 60000;
  public static final int MINUTES_IN_ONE_MINUTE = 1;
  public static final int MINUTES_IN_FIVE_MINUTES = 5;
  public static final int MINUTES_IN_QUARTER = 15;
  public static final int MINUTES_IN_HOUR = 60;
  /**
   * Entries kept per level are ten minutes, six five-minute, eight quarter and twenty-four hour
   * buckets.
   */
  public static final int MINUTES_ARRAY_LENGTH = 10;
  public static final int FIVE_MINUTES_ARRAY_LENGTH = 6;
  public static final int QUARTERS_ARRAY_LENGTH = 8;
  public static final int HOURS_ARRAY_LENGTH = 24;

  private ActualMinuteHistory actualMinuteHistory = new ActualMinuteHistory();
  private int averagingMode;

  public History() {
  }

  public void setAveragingMode(int averagingMode) {
    this.averagingMode = averagingMode;
    // Also passes the mode to the minute-level history, which forwards it to its MinutesHistory.
    actualMinuteHistory.setAveragingMode(averagingMode);
  }

  public void update(Number newValue) {
    actualMinuteHistory.update(newValue.doubleValue());
  }

  /**
   * counts weights the value. For example, value 2 with counts 3 adds 3 to the count, 6 to the sum
   * and 12 to the squared sum of the current minute.
   */
  public void update(Number newValue, int counts) {
    actualMinuteHistory.update(newValue.doubleValue(), counts);
  }

  public int getAveragingMode() {
    return averagingMode;
  }

  public void refresh() {
  }

  public void clear() {
  }

  public IHistoryStatistics getActualMinuteHistory() {
    return actualMinuteHistory.getStatistics();
  }

  public Serializable[] getMinutesHistory() {
    return objectArray2SerializableArray(actualMinuteHistory.getMinutesHistory().getEntries().toArray());
  }

  public Serializable[] getFiveMinutesHistory() {
    return objectArray2SerializableArray(actualMinuteHistory.getMinutesHistory().getFiveMinutesHistory().getEntries().toArray());
  }

  public Serializable[] getQuartersHistory() {
    return objectArray2SerializableArray(actualMinuteHistory.getMinutesHistory().getFiveMinutesHistory().getQuartersHistory().getEntries().toArray());
  }

  public Serializable[] getHoursHistory() {
    return objectArray2SerializableArray(actualMinuteHistory.getMinutesHistory().getFiveMinutesHistory().getQuartersHistory().getHoursHistory().getEntries().toArray());
  }

  public static void print(Serializable[] histStatEntries) {
    for (int i = 0; i < histStatEntries.length; i++) {
      if (histStatEntries[i] != null)
        ((HistoryStatistics) histStatEntries[i]).print();
    }
  }


  /**
   * Copies element by element because an Object[] from toArray cannot be cast to Serializable[] as
   * a whole. An element that is not Serializable throws ClassCastException.
   */
  private static Serializable[] objectArray2SerializableArray(Object[] objArray) {
    Serializable[] serializableArray = new Serializable[objArray.length];
    for (int i = 0; i < objArray.length; i++) {
      serializableArray[i] = (Serializable) objArray[i];
    }
    return serializableArray;
  }

}
