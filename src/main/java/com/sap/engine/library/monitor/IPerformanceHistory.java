package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * Samples of a value taken each minute, quarter and hour.
 */
public interface IPerformanceHistory {

	public abstract long getActualMinute();

	public abstract long getActualQuarter();

	public abstract long getActualHour();

	public abstract ITimedSerializable[] getMinuteHistory();

	public abstract ITimedSerializable[] getQuarterHistory();

	public abstract ITimedSerializable[] getHourHistory();

	/**
	 * Takes a new value; returns true when a new minute entry was written.
	 */
	public abstract boolean update(Serializable newValue);

	public abstract boolean needsUpdate();

	public abstract String toXml();
}
