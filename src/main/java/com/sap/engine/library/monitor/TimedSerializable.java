package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * A history value with the time it was taken. Empty entries have no value.
 */
public class TimedSerializable implements ITimedSerializable, Serializable {
	private long timeStamp;
	private Serializable value;

	public TimedSerializable() {
	}

	public TimedSerializable(long timeStamp, Serializable value) {
		this.timeStamp = timeStamp;
		this.value = value;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public Serializable getValue() {
		return value;
	}

	public void setValue(Serializable value) {
		this.value = value;
	}

	/**
	 * Returns the value's text, which the history writes to XML; "null" for an empty entry.
	 */
	public String toString() {
		return String.valueOf(value);
	}
}
