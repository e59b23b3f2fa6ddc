package com.sap.engine.library.monitor.impl0;

import java.io.Serializable;

/**
 * Implementation of BooleanPerformanceHistory.
 * 
 */
public class BooleanPerformanceHistory extends PerformanceHistory {
	/**
	 * @see com.sap.engine.library.monitor.impl0.PerformanceHistory#update(java.io.Serializable)
	 */
	public boolean update(Serializable newValue) {
		// Checked before the cast, so skipped updates leave the passed value untouched.
		if (!needsUpdate()) {
			return false;
		}
		BooleanHistoryValue val = (BooleanHistoryValue) newValue;
		BooleanHistoryValue last = (BooleanHistoryValue) m_minutesArray[0].getValue();
		// Subtracts the counters of the newest stored entry's value in place; the first entry, whose
		// slot holds no value yet, is kept as given.
		if (last != null) {
			val.m_timeOnFalse -= last.m_timeOnFalse;
			val.m_timeOnTrue -= last.m_timeOnTrue;
		}
		return super.update(val);
	}
}
