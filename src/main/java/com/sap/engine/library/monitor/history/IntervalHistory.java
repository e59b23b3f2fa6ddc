/*
 * Keeps a fixed-size ring of interval statistics and hands blocks of half the ring to a subclass
 * for aggregation into the next coarser level. addEntry writes each entry after the newest one,
 * first filling any time gap with empty entries one interval step apart. During a start phase of
 * counterComparator adds, the subclass fixes two aggregation slots half a ring apart from the
 * first entry's timestamp. Afterwards, whenever the slot after the newest is one of them,
 * aggregate() runs on the last half ring. Subclasses must set arrayLength, counterComparator and
 * intervalLengthInMinutes before calling init().
 */
package com.sap.engine.library.monitor.history;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public abstract class IntervalHistory implements Serializable {
	
	protected int arrayLength;
	protected int[] aggregationIndices;
	protected int entryCounter;
	protected int newestIndex;
	protected int counterComparator;
	protected int intervalLengthInMinutes;
	protected int averagingMode;
	
	private HistoryStatistics[] statisticEntries;
	
	
	/**
	 * adds an HistoryStatistic entry to the history array
	 * 
	 * @param stat
	 */
	public void addEntry(HistoryStatistics stat) {
		// isStarting increments the start counter as a side effect, so it is called once per entry
		// here.
		if (isStarting()) {
			if (aggregationIndices == null) {
				// Only the first entry's timestamp sets the aggregation slots, counted from slot
				// 0, where that entry is written.
				determineAggregationIndices(stat.getStartTimestamp());
			}
			addEntryCommon(stat);
		} else {
			addEntryCommon(stat);
			if (isAggregationNecessary()) {
				aggregate();
			}
		}
	}
	
	/**
	 * returns the history entries
	 * 
	 * @return a List with all entries
	 */
	public List getEntries() {
		Vector entries = new Vector();
		// Copies slots in array order, null slots included, not in time order.
		for (int i = 0; i < statisticEntries.length; i++) {
			entries.add(statisticEntries[i]);
		}
		return entries;
	}
	
	/**
	 * returns a history entry for a specified index
	 * 
	 * @param index
	 * 
	 * @return HistoryStatistics entry
	 */
	public HistoryStatistics getEntry(int index){
		return statisticEntries[index];
	}
	
	protected abstract void determineAggregationIndices(long timestamp);
	protected abstract void aggregate();
	
	public void print() {
		for (int i = 0; i < arrayLength; i++) {
			HistoryStatistics entry = statisticEntries[i];
			if (entry != null)
				entry.print();
		}
	}
	
	protected void init() {
		newestIndex = -1;
		statisticEntries = new HistoryStatistics[arrayLength];
		entryCounter = 0;
	}
	
	/**
	 * Finds the first slot within half the ring whose minute of the hour is a multiple of the
	 * higher step. With the first entry at minute 13, a local step of 1 and a higher step of 5,
	 * the slots give minutes 13, 14 and 15, so slot 2 and its partner 2 + arrayLength / 2 are
	 * chosen. If no slot matches, both indices stay 0.
	 */
	protected void determineAggregationIndices( long timestamp,
												int localAggregateStep,
												int higherLevelAggregateStep){
		aggregationIndices = new int[2];
		int minutesOfHour = getMinutesOfHour(timestamp);
		for(int index = 0; index < arrayLength / 2; index++){
			int minutes = getMinutesForIndex(minutesOfHour, index, localAggregateStep);
			if( isAggregationIndex( minutes, 
									higherLevelAggregateStep)){
				aggregationIndices[0] = index;
				aggregationIndices[1] = (aggregationIndices[0] + arrayLength / 2) % arrayLength;
				break;
			}
		}
	}
	
	protected List getAggregateCandidates() {
		Vector list = new Vector();
		int index = newestIndex;
		// Walks backward from the newest slot, so the list runs newest first.
		for (int i = 0; i < arrayLength / 2; i++) {
			list.add(statisticEntries[index]);
			index = moveIndex(index, -1);
		}
		return list;
	}
	
	private int moveIndex( int initialIndex,
							int step){
		if (initialIndex < 0 || initialIndex >= arrayLength)
			return -1;
		int index = (initialIndex + step) % arrayLength;
		// Java's % keeps the sign, so in a ring of 10, moving -1 from slot 0 gives -1, which
		// becomes 9.
		if (index < 0)
			index += arrayLength; //Needed if intervalHistory counts backward
		return index;
	}
	
	private int getMinutesForIndex( int minutes,
									int index,
									int aggregateStep){
		return minutes + (index * aggregateStep);
	}
	
	private boolean isAggregationIndex(int minutesOfHour,
									   int higherLevelAggregateStep){
		return minutesOfHour % higherLevelAggregateStep == 0;
	}
	
	private int getMinutesOfHour(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(timestamp));
		return calendar.get(Calendar.MINUTE);
	}
	
	private void addEntryCommon(HistoryStatistics stat) {
		int index;
		// The very first entry goes to slot 0.
		if (newestIndex == -1)
			index = getWriteIndex();
		else
			index = generateMissingEntries( stat.getStartTimestamp(),
											stat.getIntervalLength());
		statisticEntries[index] = stat;
		newestIndex = index;
	}
	
	private int generateMissingEntries( long newTimestamp, 
										int intervalLength){
		// With a one-minute step, newest at minute 0 and a new entry at minute 3 fill empty
		// entries for minutes 1 and 2 and return the third slot.
		int index = getWriteIndex();
		
		long timeStepInMillis = intervalLengthInMinutes * History.MILLIS_IN_MINUTE;
		long timestamp = statisticEntries[newestIndex].getStartTimestamp()
				+ timeStepInMillis;
		
		while (timestamp < newTimestamp) {
			generateMissingEntry(index, timestamp, intervalLength);
			// A gap can cross an aggregation slot, so the check runs after each filler.
			if (isAggregationNecessary()) {
				aggregate();
			}
			index = moveIndex(index, 1);
			timestamp += timeStepInMillis;
		}
		return index;
	}
	
	private void generateMissingEntry( int index,
								  	   long timestamp,
									   int intervalLength) {
		// The filler has no measurements and takes this history's averaging mode and the incoming
		// entry's interval code.
		statisticEntries[index] = new HistoryStatistics( timestamp,
														 intervalLength,
														 averagingMode,
														 //counts=0
														 0,
														 //minimum=null
														 null,
														 //maximum=null
														 null,
														 //sum=0
														 0,
														 //squaredSum=0
														 0,
														 //average=0
														 0,
														 //standardDeviation=0
														 0
														);
		newestIndex = index;
	}
	
	private boolean isStarting() {
		boolean starting;
		if (entryCounter < counterComparator) {
			starting = true;
			entryCounter++;
		} else {
			starting = false;
		}
		return starting;
	}
	
	private int getWriteIndex(){
		int writeIndex;
		if (newestIndex >= arrayLength - 1) {
			writeIndex = 0;
		} else {
			writeIndex = newestIndex + 1; 
		}
		return writeIndex;
	}
	
	/**
	 * Aggregation is due when the next write would land on an aggregation slot, meaning the newest
	 * entry closes a half-ring block; null indices disable it.
	 */
	private boolean isAggregationNecessary() {
		if (aggregationIndices == null) {
			return false;
		}
		int nextIndex = moveIndex(newestIndex, 1);
		return (nextIndex == aggregationIndices[0])
				|| (nextIndex == aggregationIndices[1]);
	}

}
