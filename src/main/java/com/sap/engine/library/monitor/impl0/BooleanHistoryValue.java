package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IBooleanHistoryValue;
import com.sap.engine.library.monitor.ITimedSerializable;

import java.io.Serializable;

/**
 * Wrapper for availability performance history. Holds the actual value of the availability plus the
 * starting time of the period.
 * 
 */
public class BooleanHistoryValue implements IBooleanHistoryValue, Serializable, ITimedSerializable {
	/*			------------- variables -------------  */
	protected long m_timeOnTrue;
	protected long m_timeOnFalse;
	protected boolean m_value;
	protected long measuredTime;
	

	/*			------------ constructors ------------  */

	public BooleanHistoryValue(long timeOnTrue, long timeOnFalse, boolean value, long measuredTime) {
		// The counters are kept as given; BooleanPerformanceHistory later rewrites them in place
		// into differences from the previous entry.
		this.m_timeOnTrue = timeOnTrue;
		this.m_timeOnFalse = timeOnFalse;
		this.m_value = value;
		this.measuredTime = measuredTime;
	}
	
	public long getTimeOnTrue(){		
		return m_timeOnTrue;
	}

	public long getTimeOnFalse(){
		return m_timeOnFalse;
	}

	/**
	 * Returns a fraction from 0 to 1 when any time was recorded. Example: 3000 true and 1000 false
	 * give 0.75.
	 */
	public double getPercentageOnTrue(){
		long sum = m_timeOnTrue + m_timeOnFalse;
		if (sum == 0)
			return 1; // can happen, only if the timestamps are equal
		else
			return (double)m_timeOnTrue / sum;
	}


	/*			---------------- methods -------------  */
	public boolean getBooleanValue(){
		return m_value;
	}

	public String toString(){		
		if (m_value) {
			return "true";
		} else {
			return "false";
		}
	}
	
	/** 
	 * {@inheritDoc } 
	 */
	public long getTimeStamp() {
		return measuredTime;
	}
	
	/** 
	 * {@inheritDoc } 
	 */	
	public void setTimeStamp(long timeInMillis) {
		// no-op: the time stamp is fixed at construction
	}
	
	
	/**  
	 * @return the boolean value, wrapped
	 */
	public Serializable getValue() {	
		// Wraps the current boolean only; the time counters are read through the other getters.
		return new Boolean(m_value);
	}
	
	/**  
	 * Not relevant for this class
	 * @param value
	 */
	public void setValue(Serializable value) {	
			//do nothing
	}
	

	
	
}
