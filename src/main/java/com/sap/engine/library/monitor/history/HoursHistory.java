/*
 * Top level of the chain: keeps hourly entries in a ring and never aggregates further, because
 * both aggregation hooks are empty and the aggregation indices therefore stay null.
 */
package com.sap.engine.library.monitor.history;

import java.io.Serializable;

public class HoursHistory extends IntervalHistory implements  Serializable {
	
	public HoursHistory() {
		initHoursHistory();
		init();
	}
	
	protected void determineAggregationIndices(long timestamp) {
	}
	
	protected void aggregate() {
	}
	
	/**
	 * sets the averaging mode
	 * 
	 * @param averagingMode
	 */
	public void setAveragingMode(int averagingMode) {
		this.averagingMode = averagingMode;
	}
	
	private void initHoursHistory() {
		intervalLengthInMinutes = History.MINUTES_IN_HOUR;
		arrayLength = History.HOURS_ARRAY_LENGTH;
		counterComparator = (arrayLength / 2) - 1;
	}

}
