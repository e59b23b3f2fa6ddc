/*
 * Keeps quarter-hour entries and, at each aggregation point, combines the last half ring into one
 * entry that it adds to its own hours history. Blocks are aligned to minutes that are multiples of
 * the hour step. setAveragingMode passes the mode on to that history.
 */
package com.sap.engine.library.monitor.history;

import java.io.Serializable;
import java.util.List;

public class QuartersHistory extends IntervalHistory implements Serializable{
	private HoursHistory hoursHistory;
	
	public QuartersHistory() {
		initQuartersHistory();
		// init() must follow initQuartersHistory because it sizes the ring from arrayLength.
		init();
	}
	
	protected void determineAggregationIndices(long timestamp ){
		determineAggregationIndices(	timestamp,
										History.MINUTES_IN_QUARTER,
										History.MINUTES_IN_HOUR);
	}
	
	protected void aggregate() {
		List aggregateCandidates = getAggregateCandidates();
		HistoryStatistics histStat = HistoryStatistics.getAggregatedHistoryStatistics(aggregateCandidates, averagingMode);
		if (histStat != null)
			hoursHistory.addEntry(histStat);
	}
	
	/**
	 * sets the averaging mode
	 * 
	 * @param averagingMode
	 */
	public void setAveragingMode(int averagingMode) {
		this.averagingMode = averagingMode;
		hoursHistory.setAveragingMode(averagingMode);
	}

	/**
	 * returns the HoursHistory instance
	 * 
	 * @return HoursHistory
	 */
	public HoursHistory getHoursHistory() {
		return hoursHistory;
	}

	private void initQuartersHistory() {
		intervalLengthInMinutes = History.MINUTES_IN_QUARTER;
		arrayLength = History.QUARTERS_ARRAY_LENGTH;
		counterComparator = (arrayLength / 2) - 1;
		hoursHistory = new HoursHistory();
	}
	
}
