/*
 * Keeps one-minute entries and, at each aggregation point, combines the last half ring into one
 * entry that it adds to its own five-minute history. Slots are aligned so that each aggregated
 * block ends just before a minute that is a multiple of the five-minute step. setAveragingMode
 * pushes the mode down the chain.
 */
package com.sap.engine.library.monitor.history;

import java.io.Serializable;
import java.util.List;

public class MinutesHistory extends IntervalHistory implements Serializable {
	private FiveMinutesHistory fiveMinutesHistory;
	
	public MinutesHistory() {
		initMinutesHistory();
		// init() must follow initMinutesHistory because it sizes the ring from arrayLength.
		init();
	}
	
	protected void determineAggregationIndices(long timestamp ){
		determineAggregationIndices(	timestamp,
										History.MINUTES_IN_ONE_MINUTE,
										History.MINUTES_IN_FIVE_MINUTES);
	}
	
	protected void aggregate() {
		List aggregateCandidates = getAggregateCandidates();
		HistoryStatistics histStat = HistoryStatistics.getAggregatedHistoryStatistics(aggregateCandidates, averagingMode);
		// The result is null only for an unknown averaging mode, and then nothing is passed on.
		if (histStat != null)
			fiveMinutesHistory.addEntry(histStat);
	}
	
	/**
	 * sets the averaging mode
	 * 
	 * @param averagingMode
	 */
	public void setAveragingMode(int averagingMode) {
		this.averagingMode = averagingMode;
		fiveMinutesHistory.setAveragingMode(averagingMode);
	}
	
	/**
	 * returns the FiveMinutesHistory instance 
	 * 
	 * @return FiveMinutesHistory
	 */
	public FiveMinutesHistory getFiveMinutesHistory() {
		return fiveMinutesHistory;
	}

	private void initMinutesHistory() {
		intervalLengthInMinutes = History.MINUTES_IN_ONE_MINUTE;
		arrayLength = History.MINUTES_ARRAY_LENGTH;
		counterComparator = (arrayLength / 2) - 1;
		fiveMinutesHistory = new FiveMinutesHistory();
	}
	
}
