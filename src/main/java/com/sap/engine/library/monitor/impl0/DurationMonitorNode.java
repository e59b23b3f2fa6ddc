package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IDurationMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.Util;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 * Implementation of the IDurationMonitorNode.
 * 
 */
public class DurationMonitorNode extends PerformanceMonitorNode implements IDurationMonitorNode {

	/*			------------- variables -------------  */
	private long totalNumber;
	private long totalTime;
	private double currentDuration = 0;
	
	/*			------------ constructors ------------  */
	/**
	 * Constructor
	 * 
	 * @param name for the node
	 * @throws InvalidNameException if the name contains unallowed characters
	 */
	public DurationMonitorNode(String name) throws InvalidNameException {
		super(name);
	}

	/*			---------------- methods -------------  */
	protected String buildXmlAttributes() {
		return "";
	}
	
	protected Serializable getValueForPerformanceHistory() {			
		return null;
	}
	
	protected void alert() {
		alert("");
	}
	
	public int getTyp() {		
		return S_TYPE_DURATION;
	}	
	
	public String getMostSignificantValueAsString() {
		if(hasReportedValue){
			return new StringBuffer()
			.append(Util.round(currentDuration))
			.append(" ").append(getUnit()).toString();
		} else {
			return NO_VALUE_HAS_BEEN_REPORTED_YET;
		}		
	}	
		
	public void setThresholdsAndCheck(IThresholds thresholds) {
		super.setThresholds(thresholds);
		super.checkThresholds(currentDuration);
	}
	
	/*
	 * Increments the total number and total time and recalculates 
	 * and logs the current duration
	 * 	
	 */
	public void increment(long incrementalNumber, long incrementalTime) {
		// Set before validation, so a rejected call with a negative argument still counts as a
		// reported value.
		hasReportedValue = true;
		// Negative increments are ignored entirely; totals and current duration stay unchanged.
		if (incrementalNumber < 0 || incrementalTime < 0) {
			return;
		}
		
		totalNumber += incrementalNumber;
		totalTime += incrementalTime;
		
		if (incrementalNumber != 0) {
			// The current duration averages this increment only. Example: 4 calls taking 200 ms
			// give 50.
			currentDuration = (double) incrementalTime / incrementalNumber;
			checkThresholds(currentDuration);
			if(isKeepingHistory()) history.update(new Double(currentDuration));
		} else {
			// With no new calls the duration drops to 0, and history receives it with an extra
			// argument of 0.
			currentDuration = 0;
			if(isKeepingHistory()) history.update(new Double(currentDuration), 0);
		}
		m_lastChangeDate = System.currentTimeMillis();
		fireValueChangeEvent();
		
		CcmsConnector connector = CcmsConnector.getInstance();
		if (connector != null && getGroupState() > STATE_INACTIVE) {
			connector.reportDuration(this, currentDuration);
		}
		
	}
	
	/**
	 * totalNumbers cannot be reset to a lower value
	 * than previously reported.
	 */
	public void set(long totalNumber, long totalTime) {
		// Converts totals to increments, so a total lower than the stored one is rejected.
		// Example: totals 10 and 500 after 6 and 300 give a current duration of 50.
		increment(totalNumber - this.totalNumber, totalTime - this.totalTime);

	}

	/**
	 * Getter for current duration.
	 */
	public double getCurrentDuration() {
		return currentDuration;
	}

	/*
	 * Getter for average duration.
	 * 
	 */
	public double getAverageDuration() {
		return (double) totalTime / totalNumber;
	}

	/**
	 * Returns total number.
	 */
	public long getTotalNumber() {
		return totalNumber;
	}

	/**
	 * Returns total time.
	 */
	public long getTotalTime() {
		return totalTime;
	}

	
}
