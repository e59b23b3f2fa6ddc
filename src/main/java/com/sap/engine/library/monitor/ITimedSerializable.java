package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * A history value with the time it was taken.
 */
public interface ITimedSerializable {

	public abstract long getTimeStamp();

	public abstract void setTimeStamp(long timeInMillis);

	public abstract Serializable getValue();

	public abstract void setValue(Serializable value);
}
