package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * Only used internally within monitor objects.
 */
public class TimedExtremum implements ITimedExtremum, Serializable {
	private long timeStamp;//timestamp
	private int extremum;

	/**
	 * Leaves the time stamp and the extremum at 0 until the setters are called.
	 */
	public TimedExtremum() {
		super();
	}

	public TimedExtremum(long timeStamp, int extremum) {
		super();
		this.timeStamp = timeStamp;
		this.extremum = extremum;
	}

	/* (non-Javadoc)
	 * @see com.sap.engine.library.monitor.ITimedExtremum#getTimeStamp()
	 */
	public long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @param timeStamp The timeStamp to set.
	 */
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * @return Returns the extremum.
	 */
	public int getExtremum() {
		return extremum;
	}

	/**
	 * @param extremum The extremum to set.
	 */
	public void setExtremum(int extremum) {
		this.extremum = extremum;
	}
}
