package com.sap.engine.library.monitor.history;

/**
 * An extreme value of an interval and the time it was reached.
 */
public interface IExtremum {

  public abstract double getValue();

  public abstract void setValue(double value);

  public abstract long getTimestamp();

  public abstract void setTimestamp(long timestamp);
}
