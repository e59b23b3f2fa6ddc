package com.sap.engine.library.monitor.history;

import java.io.Serializable;

/**
 * An extreme value of the in-memory history and the time it was reached.
 */
public class Extremum implements IExtremum, Serializable {
  private long timestamp;
  private double value;

  public Extremum(long timestamp, double value) {
    this.timestamp = timestamp;
    this.value = value;
  }

  public double getValue() {
    return value;
  }

  public void setValue(double value) {
    this.value = value;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
