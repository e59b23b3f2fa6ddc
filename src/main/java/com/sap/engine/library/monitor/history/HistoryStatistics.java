/*
 * Holds one interval's measurement statistics and combines a list of equal-length intervals into
 * one statistic for the next longer interval. The averaging mode selects the representation. In
 * mode 0 the stored sum and squared sum over all measurements produce the average and deviation
 * when asked. In mode 1 the stored average and deviation are returned as they are.
 * getAggregatedHistoryStatistics checks that all non-null candidates share one interval code, then
 * folds them into a new instance with the earliest start, lowest minimum and highest maximum.
 */
package com.sap.engine.library.monitor.history;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HistoryStatistics implements IHistoryStatistics {

	private long timestamp;
	private Extremum minimum;
	private Extremum maximum;
	private double sum;
	private double squaredSum;
	private int counts;
	/**
	 * Interval code compared against History constants, not a count of minutes;
	 * getTimeIntervalLength converts it to minutes.
	 */
	private int intervalLength;
	private double average;
	private double standardDeviation;
	/**
	 * 0 means derive average and deviation from sum and squaredSum, 1 means use the stored average
	 * and standardDeviation; any other value makes both getters return 0.
	 */
	private int averagingMode;

	public HistoryStatistics() {
	}

	public HistoryStatistics(long timestamp, int intervalLength,
			int averagingMode, int counts, Extremum minimum, Extremum maximum,
			double sum, double squaredSum, double average,
			double standardDeviation) {
		this.timestamp = timestamp;
		this.minimum = minimum;
		this.maximum = maximum;
		this.sum = sum;
		this.squaredSum = squaredSum;
		this.counts = counts;
		this.intervalLength = intervalLength;
		this.average = average;
		this.standardDeviation = standardDeviation;
		this.averagingMode = averagingMode;
	}

	public long getStartTimestamp() {
		return timestamp;
	}

	/**
	 * Maps the interval code to its length in minutes; an unrecognized code falls through the
	 * switch and gives 0.
	 */
	public int getTimeIntervalLength() {
		int timeIntervalLength = 0;
		switch (intervalLength) {
		case History.MINUTE:
			timeIntervalLength = History.MINUTES_IN_ONE_MINUTE;
			break;
		case History.FIVE_MINUTES:
			timeIntervalLength = History.MINUTES_IN_FIVE_MINUTES;
			break;
		case History.QUARTER:
			timeIntervalLength = History.MINUTES_IN_QUARTER;
			break;
		case History.HOUR:
			timeIntervalLength = History.MINUTES_IN_HOUR;
			break;
		}
		return timeIntervalLength;
	}

	public int getMeasurementCounts() {
		return counts;
	}

	public IExtremum getMaximum() {
		return maximum;
	}

	public IExtremum getMinimum() {
		return minimum;
	}

	/**
	 * Mode 0 divides the pooled sum by the measurement count, so sum 12 over 4 counts gives 3;
	 * mode 1 returns the stored average.
	 */
	public double getAverage() {
		double avg = 0;
		switch (averagingMode) {
		case 0:
			avg = sum / counts;
			break;
		case 1:
			avg = average;
			break;
		}
		return avg;
	}

	public double getStandardDeviation() {
		double stddev = 0;
		switch (averagingMode) {
		case 0:
			// Uses the mean of squares minus the squared mean: squaredSum 40 over 4 counts with
			// average 3 gives sqrt(10 - 9) = 1.
			double average = getAverage();
			stddev = Math.sqrt(squaredSum / counts - average
					* average);
			break;
		case 1:
			stddev = standardDeviation;
			break;
		}
		return stddev;
	}
	
    public int getIntervalLength() {
		return intervalLength;
	}
    
    /**
     *
     * @return Sum
     */
    public double getSum(){
        return sum;
    }

    public void setAverage(double average) {
		this.average = average;
	}

	public void setMaximum(Extremum maximum) {
		this.maximum = maximum;
	}

	public void setMinimum(Extremum minimum) {
		this.minimum = minimum;
	}

	public double getSquaredSum() {
		return squaredSum;
	}

	public void setSquaredSum(double squaredSum) {
		this.squaredSum = squaredSum;
	}

	public void setStartTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setMeasurementCounts(int counts) {
		this.counts = counts;
	}

	public void setTimeIntervalLength(int intervalLength) {
		this.intervalLength = intervalLength;
	}

	/**
	 * Returns null for a mode other than 0 or 1, and the interval histories check for that before
	 * forwarding the result.
	 */
	public static HistoryStatistics getAggregatedHistoryStatistics(
			List aggregateCandidates, int averagingMode) {

		HistoryStatistics historyStatistics = null;
		switch (averagingMode) {
		case 0:
			historyStatistics = getAggregatedHistoryStatisticsAA(aggregateCandidates);
			break;
		case 1:
			historyStatistics = getAggregatedHistoryStatisticsTA(aggregateCandidates);
			break;
		}
		return historyStatistics;
	}

	public void print() {
		// Minimum, maximum and the averages are printed only when there were measurements, because
		// generated empty intervals carry null extrema.
		if (counts != 0)
			System.out.println("timestamp: " + new Date(timestamp).toString()
					+ " minimum: " + minimum.getValue() + " maximum: "
					+ maximum.getValue() + " average: "
					+ getAverage() + " stdvar: " + getStandardDeviation()
					+ " counts: " + counts + " intervalLength: "
					+ intervalLength);
		else
			System.out.println("timestamp: " + new Date(timestamp).toString()
					+ " counts: " + counts + " intervalLength: "
					+ intervalLength);
	}

	/**
	 * Averages the per-interval averages. Only candidates with measurements contribute, each with
	 * equal weight regardless of its count, while the counts themselves are summed. Two intervals
	 * with averages 2 and 4 give average 3 and deviation sqrt((4 + 16) / 2 - 9) = 1.
	 */
	private static HistoryStatistics getAggregatedHistoryStatisticsTA(
			List aggregateCandidates) {
		// A negative result means the non-null candidates disagree on the interval code.
		int intervalLength = getCommonIntervalLength(aggregateCandidates);
		if (intervalLength >= 0) {
			long timestamp = ((HistoryStatistics) aggregateCandidates.get(0))
					.getStartTimestamp();
			IExtremum minimum = ((HistoryStatistics) aggregateCandidates.get(0))
					.getMinimum();
			IExtremum maximum = ((HistoryStatistics) aggregateCandidates.get(0))
					.getMaximum();
			int counts = 0;
			Iterator it = aggregateCandidates.iterator();
			int effectiveArrayLength = 0;
			double avgSum = 0;
			double avgSquaredSum = 0;
			while (it.hasNext()) {
				HistoryStatistics histStats = (HistoryStatistics) it.next();
				if (histStats != null) {
					int mCounts = histStats.getMeasurementCounts();
					if (mCounts > 0) {
						counts += mCounts;
						double avg = histStats.getAverage();
						avgSum += avg;
						avgSquaredSum += avg * avg;
						effectiveArrayLength++;
					}
					// The earliest start among the candidates becomes the aggregate's start.
					if (histStats.getStartTimestamp() < timestamp)
						timestamp = histStats.getStartTimestamp();
					// A null candidate extremum never replaces a present one, and a null running
					// extremum is replaced by the first present candidate's.
					if (minimum != null && histStats.getMinimum() != null) {
						if (histStats.getMinimum().getValue() < minimum.getValue()) {
							minimum = histStats.getMinimum();
						}
					} else if (minimum == null && histStats.getMinimum() != null) {
						minimum = histStats.getMinimum();
					}
					if (maximum != null && histStats.getMaximum() != null) {
						if (histStats.getMaximum().getValue() > maximum.getValue()) {
							maximum = histStats.getMaximum();
						}
					} else if (maximum == null && histStats.getMaximum() != null) {
						maximum = histStats.getMaximum();
					}
				}
			}
			double average = avgSum / effectiveArrayLength;
			double standardDeviation = Math.sqrt(avgSquaredSum
					/ effectiveArrayLength - average * average);
			// The aggregate gets the next interval code up and mode 1, with sum and squaredSum
			// left 0 because only average and deviation are kept.
			return new HistoryStatistics(timestamp, intervalLength + 1,
					1, counts,
					(Extremum) minimum, (Extremum) maximum, 0, 0, average,
					standardDeviation);
		} else {
			new Exception("inconsistent interval length").printStackTrace();
			// On mismatch the code becomes -1 + 1 = 0 and the returned entry has no measurements.
			return new HistoryStatistics(0, intervalLength + 1,
					1, 0, null, null, 0, 0,
					0, 0);
		}
	}

	/**
	 * Pools raw sums, squared sums and counts, so the mode 0 result yields the average over all
	 * measurements; empty candidates add zeros and change nothing.
	 */
	private static HistoryStatistics getAggregatedHistoryStatisticsAA(
			List aggregateCandidates) {
		int intervalLength = getCommonIntervalLength(aggregateCandidates);
		if (intervalLength >= 0) {
			long timestamp = ((HistoryStatistics) aggregateCandidates.get(0))
					.getStartTimestamp();
			IExtremum minimum = ((HistoryStatistics) aggregateCandidates.get(0))
					.getMinimum();
			IExtremum maximum = ((HistoryStatistics) aggregateCandidates.get(0))
					.getMaximum();
			double sum = 0;
			double squaredSum = 0;
			int counts = 0;
			Iterator it = aggregateCandidates.iterator();
			while (it.hasNext()) {
				HistoryStatistics histStats = (HistoryStatistics) it.next();
				if (histStats != null) {
					sum += histStats.getSum();
					squaredSum += histStats.getSquaredSum();
					counts += histStats.getMeasurementCounts();
					if (histStats.getStartTimestamp() < timestamp)
						timestamp = histStats.getStartTimestamp();
					if (minimum != null && histStats.getMinimum() != null) {
						if (histStats.getMinimum().getValue() < minimum.getValue()) {
							minimum = histStats.getMinimum();
						}
					} else if (minimum == null && histStats.getMinimum() != null) {
						minimum = histStats.getMinimum();
					}
					if (maximum != null && histStats.getMaximum() != null) {
						if (histStats.getMaximum().getValue() > maximum.getValue()) {
							maximum = histStats.getMaximum();
						}
					} else if (maximum == null && histStats.getMaximum() != null) {
						maximum = histStats.getMaximum();
					}
				}
			}
			// Average and deviation stay 0 here because mode 0 computes them from the pooled sums.
			return new HistoryStatistics(timestamp, intervalLength + 1,
					0, counts,
					(Extremum) minimum, (Extremum) maximum, sum, squaredSum, 0,
					0);
		} else {
			new Exception("inconsistent interval length").printStackTrace();
			return new HistoryStatistics(0, intervalLength + 1,
					0, 0, null, null, 0, 0,
					0, 0);
		}
	}

	/**
	 * Reads the first candidate's code directly, so that element must be non-null; later null
	 * entries are skipped, and any differing code returns -1.
	 */
	private static int getCommonIntervalLength(List aggregateCandidates) {
		int intervalLength = ((HistoryStatistics) aggregateCandidates.get(0)).intervalLength;
		Iterator it = aggregateCandidates.iterator();
		HistoryStatistics histTemp = null;
		while (it.hasNext()) {
			histTemp = (HistoryStatistics) it.next();
			if (histTemp != null) {
				if (histTemp.intervalLength != intervalLength)
					return -1;
			}
		}
		return intervalLength;
	}
}
