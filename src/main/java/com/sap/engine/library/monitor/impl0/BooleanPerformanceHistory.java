package com.sap.engine.library.monitor.impl0;

import java.io.Serializable;

/**
 * Implementation of BooleanPerformanceHistory.
 * 
 */
public class BooleanPerformanceHistory extends PerformanceHistory {
	/**
	 * The cumulative counters of the last stored entry, before they were turned into differences.
	 */
	private long m_lastTimeOnTrue;
	private long m_lastTimeOnFalse;

	/**
	 * @see com.sap.engine.library.monitor.impl0.PerformanceHistory#update(java.io.Serializable)
	 */
	public boolean update(Serializable newValue) {
		// Checked before the cast, so skipped updates leave the passed value untouched.
		if (!needsUpdate()) {
			return false;
		}
		BooleanHistoryValue val = (BooleanHistoryValue) newValue;
		long timeOnTrue = val.m_timeOnTrue;
		long timeOnFalse = val.m_timeOnFalse;
		// Subtracts the cumulative counters of the last stored entry in place; the first entry, with
		// nothing stored before it, is kept as given.
		val.m_timeOnFalse -= m_lastTimeOnFalse;
		val.m_timeOnTrue -= m_lastTimeOnTrue;
		boolean stored = super.update(val);
		if (stored) {
			m_lastTimeOnTrue = timeOnTrue;
			m_lastTimeOnFalse = timeOnFalse;
		}
		return stored;
	}
}
