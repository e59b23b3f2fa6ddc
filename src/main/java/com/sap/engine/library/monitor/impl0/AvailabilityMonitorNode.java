/*
 * Tracks a boolean signal as an availability rate: each setValue call adds the milliseconds since
 * the previous change to a true or false total and recomputes the share of true time. The share is
 * kept as a fraction between 0 and 1. It is scaled to percent for threshold checks, history,
 * display and the CCMS report. That report is sent when a connector instance exists and the group
 * state is above inactive.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IAvailabilityMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.Util;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 * Implementation of an availability node.
 * 
 */
public class AvailabilityMonitorNode extends PerformanceMonitorNode implements IAvailabilityMonitorNode {
	/*			------------- variables -------------  */
	protected boolean m_value = false;
	protected long m_timeOnTrue;
	protected long m_timeOnFalse;
	/**
	 * Fraction of the credited time spent true; starting at 1 makes a node with no credited time
	 * read as 100 %.
	 */
	protected double m_availability = 1;

	/*			------------ constructors ------------  */
	public AvailabilityMonitorNode(String name) throws InvalidNameException {
		super(name);
	}

	/*			---------------- methods -------------  */
	protected String buildXmlAttributes() {
		String result = "<attributes>";
		result += AbstractMonitorNode.getAttributeString("availability", getAvailability());
		result += AbstractMonitorNode.getAttributeString("value", m_value);
		result += "</attributes>";
		return result;
	}

	public void setValue(boolean value) {
		hasReportedValue = true;
		long currentTime = System.currentTimeMillis();
		// The elapsed time is credited to the value being set now, not to the one held before.
		// m_lastChangeDate is advanced only after the thresholds and history have used the new
		// rate.
		long timeDiff = currentTime - m_lastChangeDate;

		if (value) // true
			m_timeOnTrue += timeDiff;
		else
			// false
			m_timeOnFalse += timeDiff;

		m_value = value;
		m_availability = 1;
		// Example: 3000 ms on true and 1000 ms on false give 3000 / 4000 = 0.75, reported as 75 %;
		// a zero sum leaves the rate at 1.
		double sum = m_timeOnTrue + m_timeOnFalse;
		if (sum != 0) {
			m_availability = m_timeOnTrue / sum;
		}
		double availabilityInPercent = 100 * m_availability;

		checkThresholds(availabilityInPercent);
		if (isKeepingHistory()) history.update(new Double(availabilityInPercent));

		m_lastChangeDate = currentTime;
		fireValueChangeEvent();

		CcmsConnector connector = CcmsConnector.getInstance();
		if (connector != null && getGroupState() > STATE_INACTIVE) {
			connector.reportAvailability(this, availabilityInPercent);
		}
	}

	public boolean getValue() {
		return m_value;
	}

	public int getTyp() {
		return S_TYPE_AVAILABILITY_RATE;
	}
	
	public long getTimeOnTrueInMilliseconds() {
		return m_timeOnTrue;
	}

	public long getTimeOnFalseInMilliseconds() {
		return m_timeOnFalse;
	}

	protected void alert() {
		alert("Warning");
	}

	public double getAvailability() {
		return m_availability * 100;
	}

	protected Serializable getValueForPerformanceHistory() {
		return new Double(m_availability);
	}
	
	public String getMostSignificantValueAsString() {
		if(hasReportedValue){
			return new StringBuffer().append(Util.round(m_availability * 100)).append(" %").toString();
		} else {
			return NO_VALUE_HAS_BEEN_REPORTED_YET;
		}			
	}

	/**
	 * Checks the stored rate, in percent, against the new thresholds right away instead of waiting
	 * for the next setValue.
	 */
	public void setThresholdsAndCheck(IThresholds thresholds) {
		super.setThresholds(thresholds);
		super.checkThresholds(100D * m_availability);
	}
}
