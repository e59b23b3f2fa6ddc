/*
 * Keeps a rolling history of a monitored value at three resolutions: per minute, per quarter hour
 * and per hour, each in a fixed-length array with the newest entry at index 0. A time bucket is
 * the epoch millisecond count divided by the bucket length, and the last bucket seen at each level
 * is kept in the m_lastActual* fields. update reads the clock once and cascades: minutes are
 * checked first, quarters only when a minute entry was added, and hours only when a quarter entry
 * was added. toXml renders all three arrays, in that order, as history-value elements.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPerformanceHistory;
import com.sap.engine.library.monitor.ITimedSerializable;
import com.sap.engine.library.monitor.TimedSerializable;

import java.io.Serializable;

/**
 * Class representing performance history, of which there is maximum one for each monitor.
 */
public class PerformanceHistory implements IPerformanceHistory {
	/**
	 * Represents the number of milliSeconds in an minute.
	 */
	protected static final long s_minuteInMilliSeconds = 60 * 1000;

	/**
	 * the number of milliSeconds in an quarter.
	 */
	protected static final long s_quarterInMilliSeconds = 15 * s_minuteInMilliSeconds;

	/**
	 * the number of milliSeconds in an hour.
	 */
	protected static final long s_hourInMilliSeconds = 60 * s_minuteInMilliSeconds;

	/*
	 * Consistent values for the storing times.
	 */
	protected static final int s_minutesToKeep = 30;

	/**
	 * Sixteen quarter-hour slots cover four hours.
	 */
	protected static final int s_quartersToKeep = 4 * 4;

	protected static final int s_hoursToKeep = 24;

	private Serializable valueOneHourAgo = null;
	/*
	 * Minute, quarter and hour of the last update of the history values.
	 */
	private long m_lastActualMinute;
	/**
	 * These fields are set to the current buckets at construction, so no entry is recorded until
	 * the clock crosses into the next minute.
	 */
	private long m_lastActualQuarter;
	private long m_lastActualHour;

	/**
	 * Each array holds the newest entry at index 0. Every shift drops the entry in the last slot.
	 */
	protected ITimedSerializable[] m_minutesArray = new TimedSerializable[s_minutesToKeep];
	protected ITimedSerializable[] m_quartersArray = new TimedSerializable[s_quartersToKeep];
	protected ITimedSerializable[] m_hoursArray = new TimedSerializable[s_hoursToKeep];
	protected ITimedSerializable m_lastKnownValue = new TimedSerializable();


	/**
	 *  Default constructor, fills all history arrays with empty entries.
	 *
	 */
	public PerformanceHistory() {
		// The baseline buckets are taken from the same clock that update later reads, so the first
		// call inside the starting minute returns false.
		m_lastActualMinute = getActualMinute();
		m_lastActualQuarter = getActualQuarter();
		m_lastActualHour = getActualHour();

		// initiate arrays
		for (int i = 0; i < s_minutesToKeep; i++) {
			// Pre-filling the arrays means the history getters and toXml never meet a null slot
			// before enough updates have arrived.
			m_minutesArray[i] = new TimedSerializable();
		}
		
		for (int i = 0; i < s_quartersToKeep; i++) {
			m_quartersArray[i] = new TimedSerializable();
		}

		for (int i = 0; i < s_hoursToKeep; i++) {
			m_hoursArray[i] = new TimedSerializable();
		}
	}


	/**************************************************************************/

	public final long getActualMinute() {
		// The result is a whole-minute bucket, for example 125000 ms / 60000 = 2.
		return System.currentTimeMillis() / s_minuteInMilliSeconds;
	}

	/**************************************************************************/

	public final long getActualQuarter() {
		return System.currentTimeMillis() / s_quarterInMilliSeconds;
	}

	/**************************************************************************/

	public final long getActualHour() {
		return System.currentTimeMillis() / s_hourInMilliSeconds;
	}

	/**************************************************************************/

	public ITimedSerializable[] getMinuteHistory() {
		// This returns the live array rather than a copy, and later updates shift its contents in
		// place.
		return m_minutesArray;
	}

	/**************************************************************************/

	public ITimedSerializable[] getQuarterHistory() {
		return m_quartersArray;
	}


	/**************************************************************************/

	public ITimedSerializable[] getHourHistory() {
		return m_hoursArray;
	}

	/**************************************************************************/

	public boolean update(Serializable newValue) {
		// A single timestamp is used for all three levels, so a call at an exact hour boundary
		// adds one entry at every level, each with the same time.
		long currentTime = System.currentTimeMillis();
		
		boolean updatedMinutes = updateMinutes(currentTime, newValue);
		if (updatedMinutes) {
			// only if the minute timestamp changed we update the quarters and
			// the hours:
			boolean updatedQuarters = updateQuarters(currentTime, newValue);
			// Hours are checked only inside this branch. Hour boundaries are multiples of the
			// quarter length (3600000 = 4 * 900000), so any change of hour bucket also changes the
			// quarter bucket.
			if (updatedQuarters) {
				// only if the quarter changed we need to update the hours
				updateHours(currentTime, newValue);
			}
		}
		// The result is true exactly when a new minute entry was stored.
		return updatedMinutes;
	}

	/**************************************************************************/

	public final boolean needsUpdate() {
		return true;
	}

	/**************************************************************************/
	public String toXml() {
		String result = "";

		String time = "";

		// Labels count from 1, so "1 min" describes index 0, which is the newest entry.
		for (int i=1; i<=s_minutesToKeep;  i++) {
			time = new StringBuffer().append(i).append(" min").toString();
			result = new StringBuffer().append(result).append(writeXmlValue(time, m_minutesArray[i-1])).toString();
		}

		for (int i=1; i<=s_quartersToKeep;  i++) {
			time = new StringBuffer().append(i).append(" quarter").toString();
			result = new StringBuffer().append(result).append(writeXmlValue(time, m_quartersArray[i-1])).toString();
		}

		for (int i=1; i<=s_hoursToKeep;  i++) {
			time = new StringBuffer().append(i).append(" hour").toString();
			result = new StringBuffer().append(result).append(writeXmlValue(time, m_hoursArray[i-1])).toString();
		}

		return result;
	}

	/**************************************************************************/

	/**
	 * Updates the minutes array if necessary.
	 *
	 */
	private boolean updateMinutes(long currentTime, Serializable newValue) {
		long actualMinute = getActualMinute(currentTime);
		// Only zero is tested. A gap of several minutes, or a clock that moves backwards, still
		// stores just one entry, and no slots are added for the skipped minutes.
		long minutesSinceLastUpdate = actualMinute - m_lastActualMinute;

		if (minutesSinceLastUpdate == 0) {
			// no need for update if no new minute started:
			return false;
		}

		m_lastActualMinute = actualMinute;
		shiftExistingEntries(m_minutesArray);
		addNewEntry(m_minutesArray, currentTime, newValue);
		return true;
	}

	/**
	 * Updates the quarters array if necessary.
	 *
	 */
	private boolean updateQuarters(long currentTime, Serializable newValue) {
		long actualQuarter = getActualQuarter(currentTime);
		long quartersSinceLastUpdate = actualQuarter - m_lastActualQuarter;

		if (quartersSinceLastUpdate == 0) {
			// no need for update if no new quarter started:
			return false;
		}

		m_lastActualQuarter = actualQuarter;
		shiftExistingEntries(m_quartersArray);
		addNewEntry(m_quartersArray, currentTime, newValue);
		return true;
	}

	/**************************************************************************/

	/**
	 * Updates the hours array if necessary.
	 *
	 */
	private boolean updateHours(long currentTime, Serializable newValue) {
		long actualHour = getActualHour(currentTime);
		long hoursSinceLastUpdate = actualHour - m_lastActualHour;

		if (hoursSinceLastUpdate == 0) {
			// no need for update if no new hour started:
			return false;
		}
		m_lastActualHour = actualHour;
		shiftExistingEntries(m_hoursArray);
		addNewEntry(m_hoursArray, currentTime, newValue);
		return true;
	}

	/**************************************************************************/

	private static void shiftExistingEntries(ITimedSerializable[] array) {
		// The copy runs from the end so that each slot is read before it is overwritten. Slot 0
		// keeps its old reference until addNewEntry replaces it.
		for (int i = array.length - 1; i > 0; --i) {
			array[i] = array[i - 1];
		}
	}

	/**************************************************************************/

	private static void addNewEntry(ITimedSerializable[] array, long currentTime, Serializable newValue) {
		array[0] = new TimedSerializable(currentTime, newValue);
	}

	/**************************************************************************/

	private static final long getActualMinute(long currentTime) {
		return currentTime / s_minuteInMilliSeconds;
	}

	/**************************************************************************/

	private static final long getActualQuarter(long currentTime) {
		return currentTime / s_quarterInMilliSeconds;
	}

	/**************************************************************************/

	private static final long getActualHour(long currentTime) {
		return currentTime / s_hourInMilliSeconds;
	}

	/**************************************************************************/
	
	private static final String writeXmlValue(String time, Object value) {
		// The value is appended via StringBuffer.append(Object), so a null value is written as the
		// text "null" and any other value appears as its toString output.
		return new StringBuffer().append("<history-value time=\"").append(time)
				.append("\" value=\"").append(value).append("\" />").toString();
	}

}
