package com.sap.engine.library.monitor.history.persistence;

import com.sap.tc.logging.Location;

import java.sql.SQLException;

/**
 * Keeps running totals of one monitor's values for several interval lengths at once. Every
 * reported value goes to every interval, and an interval's totals are written once a timestamp
 * passes its end.
 */
public class ValueAgregation {
	
	// Logging component
	private static final Location loc = Location.getLocation(ValueAgregation.class);
	
	// The monitor ID 
	private int monitorId;
	
	// The Aggregation entries
	private AgregationEntry[] agregs;
	
	// The persistence manager
	private PersistenceManager manager;
	
	// 0: arithmetic averaging, 1: time-weighted (integrating) averaging
	private int avgMode = 0;
	/**
	 * Timestamps and intervals are in milliseconds. Dividing by 1000 gives seconds for the
	 * time-weighted sums, and 10*TIME_FACTOR is the 10 s lead-in before the first value.
	 */
	private static final int TIME_FACTOR = 1000;
	
	/**
	 * Constructs the aggregations state object for one monitor node
	 */
	public ValueAgregation(int monitorId, int[] intervals, PersistenceManager manager) {
		this.monitorId = monitorId;
		this.manager = manager;
		
		// getActualMinuteAgregation always reads index PersistenceManager.MINUTE (0), so the first
		// interval given is the one it reports, and an empty array makes it throw.
		agregs = new AgregationEntry[intervals.length];
		for (int i = 0; i < intervals.length; i++) {
			agregs[i] = new AgregationEntry(intervals[i]);
		}
	}
	
	public void setAveragingMode(int avgMode) {
		this.avgMode = avgMode;
	}
	
	public int getAveragingMode() {
		return this.avgMode;
	}
	
    /**
     * Get the actual one minute aggregation from cache.
     * Returns null as long as no data point has been reported
     * for the given monitor node.
	 */
	public MonitorAgregation getActualMinuteAgregation() {
		AgregationEntry lastMinute = agregs[PersistenceManager.MINUTE];
		// A start time of -1 means no value has reached this entry yet.
		if (lastMinute.getStartTime() < 0) {
			return null;
		}
		
		return lastMinute.toAgregation(); 
	}

	/**
     * Adds new value to the aggregation.
     */
	public void addValue(long timestamp, double value) throws SQLException{
		String METHOD_SIGNATURE = "addValue(long, double)";
		if (loc.beDebug()) {
			loc.debugT(METHOD_SIGNATURE, "Adding new value to aggregation of monitor with ID:" + monitorId);
		}
		
		for (int i = 0; i < agregs.length; i++) {
			agregs[i].addValue(timestamp, value);
		}
	}

	/**
     * Closes an aggregation entry
     */
	public void closeAgregate(int intervalIdx, long timestamp) throws SQLException {
		// intervalIdx must be a valid index into the intervals given to the constructor.
		agregs[intervalIdx].closeEntry(timestamp);
	}
	
	/**
     * Closes all aggregation entries
     */
	public void closeAllAgregates(long timestamp) throws SQLException	{
		for (int i = 0; i < agregs.length; i++) {
			agregs[i].closeEntry(timestamp);
		}
	}
	
    /**
     * Stores the agregation values in the DB.
	 */
    private void storeAgregate(AgregationEntry agreg) throws SQLException  
    {
        String METHOD_SIGNATURE = "storeAgregate(AgregationEntry)";
        double avg = agreg.computeAverage();
        if (loc.beDebug()) {
            String msg = "Storing aggregation entry [" 
                            + agreg.interval + "] (average: " +  avg + ") of monitor with ID: " 
                            + monitorId;
            loc.debugT(METHOD_SIGNATURE, msg);
        }

        AgregationWriter writer = this.manager.getAgregationWriter();

        writer.storeAgregate(monitorId, 
                             agreg.startTime, 
                             agreg.interval, 
                             avg, 
                             agreg.computeStadardDeviation(), 
                             agreg.min, 
                             agreg.max, 
                             agreg.entries);
    }
		
	/**
     * Rounds to two digits after the decimal point
     */
	private static double round2(double value) {
		// Example: 3.14159 becomes 314.159, rounds to 314, giving 3.14.
		value *= 100.0;
		return Math.round(value) / 100.0;
	}
	
	/**
	 * One window of fixed length. startTime and lastTime stay -1 until the first value; later
	 * windows start at whole multiples of interval after the first start.
	 */
	class AgregationEntry {
	
		private double lastValue;    // the last reported value
		private double sum;          // Sum of all values
		private double squaredSum;   // Sum of all squares
	
		private double min;
		private double max;
        
        private long lastTime;       // the time of the last reported value
	
		private int entries;   		 // the count of all values
	
		private long startTime;	     // The start timestamp of the entry
		private int interval;        // The length of the interval (milliseconds)
	
		public AgregationEntry(int interval) {
		    startTime = -1;
        	lastTime = -1;
			this.interval = interval; 
		}
	
		public void setStartTime(long timestamp) {
			startTime = timestamp;
            lastTime = timestamp;
		}
		
		public long getStartTime() {
			return startTime;
		}

		public int getEntries() {
			return entries;
		}
		
		public MonitorAgregation toAgregation() {

			if ((entries == 0) || (startTime < 0)){
				return null;
			}
            
			MonitorAgregation agr = new MonitorAgregation(monitorId, interval);
			agr.setMaximum(max);
			agr.setMinimum(min);
			agr.setMeasurementCounts(entries);
			agr.setStartTimestamp(startTime);
			agr.setAvgerage(computeAverage());
			agr.setStandardDeviation(computeStadardDeviation());
            
            return agr;
		}

		/**
		 * Adds new value to the actual aggregation entry
		 *
		 * @param timestamp 
		 * @param value
		 */
		public void addValue(long timestamp, double value) throws SQLException {
			String METHOD_SIGNATURE = "addValue(long, double)";
			if (loc.beDebug()) {
				loc.debugT(METHOD_SIGNATURE, 
						"Adding new value to aggregation [" + interval + "] of monitor with ID: " + monitorId);
			}
			
			// The first window starts 10 s before the first value, so a value at 60000 opens a
			// window at 50000. lastValue is seeded so that time-weighted mode counts this value
			// over those 10 s.
			if (startTime < 0) {
				if (loc.beDebug()) {
					loc.debugT(METHOD_SIGNATURE, "Setting start time [" + (timestamp - 10*TIME_FACTOR) + "]");
				}

				setStartTime(timestamp - 10*TIME_FACTOR);
				lastValue = value;
				min = value;
				max = value;
			}
			
			// Ignore this value
			if (startTime > timestamp) {
				return;
			}
			
			// Closing first puts a value that lies past the window end into the new window.
			closeEntry(timestamp);
			
			if (min > value) {
				min = value;
			}
			
			if (max < value) {
				max = value;
			}
			
			// In time-weighted mode this adds the previous value for the time it was held; the new
			// value counts on the next call or at closing.
			agregateValue(value, timestamp);
			
			lastValue = value;
			lastTime = timestamp;
		}

		/**
		 * Closes the entry with given the given timestamp
		 *
		 * @param timestamp  The given timestamp
		 */
		public void closeEntry(long timestamp) throws SQLException {
			String METHOD_SIGNATURE = "closeEntry(long)";
			if (loc.beDebug()) {
				loc.debugT(METHOD_SIGNATURE, 
						"Closing aggregation entry [" + interval + "] of monitor with ID: " + monitorId);
			}
			if(startTime < 0) {
			    return;
		    }
			// A timestamp equal to endTime still belongs to the current window.
			long endTime = startTime + interval;

			if (timestamp <= endTime) {
				return;
			}
			
			// An empty window is not stored but is still advanced below.
			if (entries > 0) {
				
				// Extends the last value to the window end so the sum covers the full interval.
				// entries is decremented because this is not a reported value. lastTime moves to the
				// window end, so a retry after a failed store does not add this tail again.
				if (avgMode == 1 && endTime > lastTime) {
					agregateValue(lastValue, endTime);
					--entries;
					lastTime = endTime;
				}
				
				// If storing throws, the reset and advance below are skipped.
				storeAgregate(this);
			}
			
			// Compute how many intervals has passed.
			int intervalsPassed = (int) Math.floor((double)(timestamp - startTime) / interval);
			
			sum = 0.0;
			squaredSum = 0.0;
			
			// The new window starts with the carried-over last value as its min and max.
			min = lastValue;
			max = lastValue;
       		
			entries = 0;
			// Advances by whole intervals. Example: start 50000, interval 60000, timestamp 200000
			// gives 150000/60000, floored to 2, so the new start is 170000; the empty window in
			// between is never stored.
			startTime += (intervalsPassed * interval);
            // Time-weighted mode then weights the carried value from the new window start.
            lastTime = startTime;
		}

		private void agregateValue(double value, long timestamp) {
			double weightedValue = value;
			double countedValue = value;
			
			// Time-weighted mode sums the previous value times seconds held. Example: lastValue 4
			// held 2500 ms adds 10 to sum and 40 to squaredSum.
			if (avgMode == 1) {
				double timeDiff = ((double)(timestamp - lastTime))/TIME_FACTOR;
				weightedValue = lastValue * timeDiff;
				countedValue = lastValue;
			}
			
			sum += weightedValue;
			squaredSum += weightedValue * countedValue;
			++entries;
			lastValue = value;
		}
		
		private double computeAverage() {
			// Time-weighted mode divides by whole seconds (integer division: 60000 gives 60, under
			// 1000 gives 0). With zero entries, arithmetic mode gives NaN; toAgregation and
			// closeEntry skip that case.
			double n = (avgMode == 1) ? (interval / TIME_FACTOR) : entries;
			return round2(sum / n );
		}

		private double computeStadardDeviation() {
			double n = (avgMode == 1) ? (interval / TIME_FACTOR) : entries;
			// Mean of squares minus square of mean, each rounded. Rounding can push a near-zero
			// variance below 0, hence the clamp. Example: values 2 and 4 give 20/2 - 3*3 = 1, so
			// the deviation is 1.
			double variance = round2( squaredSum / n) - round2((sum / n) * (sum / n)); 
			if (variance < 0.0) {
				return 0.0;
			}
			return round2(Math.sqrt(variance));
		}
		
		/**
		 * Prints the aggregation information to the log
		 */
		public void printAgregateInfo() {
			String METHOD_SIGNATURE = "printAgregateInfo()";

			if (loc.beInfo()) {

				StringBuffer buff = new StringBuffer();
				String NEW_LINE = System.getProperty("line.separator");

				buff.append("moitorId: ").append(monitorId).append(NEW_LINE);
				buff.append("interval: ").append(interval).append(NEW_LINE);
				buff.append("entries: ").append(entries).append(NEW_LINE);
				buff.append("avgMode: ").append(avgMode).append(NEW_LINE);
				buff.append("sum: ").append(sum).append(NEW_LINE);
				buff.append("squaredsum: ").append(squaredSum).append(NEW_LINE);
                buff.append("min: ").append(min).append(NEW_LINE);
                buff.append("max: ").append(max).append(NEW_LINE);
				buff.append("avg: ").append(computeAverage()).append(NEW_LINE);
                buff.append("lastValue: ").append(lastValue).append(NEW_LINE);
				buff.append("startTime: ").append(startTime).append(NEW_LINE);
                buff.append("lastTime: ").append(lastTime).append(NEW_LINE);
                buff.append("endTime: ").append(startTime + interval).append(NEW_LINE);

				loc.infoT(METHOD_SIGNATURE, buff.toString());
			}
		}
		
	}
}
