package com.sap.engine.library.monitor;

/**
 * An extreme value with the time it was reached.
 */
public interface ITimedExtremum {

	public abstract long getTimeStamp();

	public abstract void setTimeStamp(long timeStamp);

	public abstract int getExtremum();

	public abstract void setExtremum(int extremum);
}
