/*
 * Tracks a boolean value together with the total milliseconds it has spent true and false, and
 * maps each value to a configured color. setValue updates the totals, the color and
 * m_lastChangeDate, may raise a warning alert, and then notifies listeners. History snapshots pair
 * both totals, the current value and the time of the last setValue call in a BooleanHistoryValue.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IBooleanMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;

import java.io.Serializable;

/**
 * Implementation of IBooleanMonitorNode
 * 
 */
public class BooleanMonitorNode extends PerformanceMonitorNode implements IBooleanMonitorNode {
	/*			------------- variables -------------  */
	protected boolean m_value = false;
	/**
	 * Time of the last setValue call; it stays 0 until the first call and is the time stamp of
	 * history snapshots.
	 */
	protected long measuredTime;
	protected boolean m_alertOnTrue = false;
	protected boolean m_alertOnFalse = false;
	/**
	 * Colors for each value, both 0 by default; setValue copies one of them into m_color, so
	 * changing them takes effect only on the next setValue.
	 */
	protected int m_colorForTrue = 0;
	protected int m_colorForFalse = 0;
	protected long m_timeOnTrue;
	protected long m_timeOnFalse;

	/*			------------ constructors ------------  */
	/**
	 * Constructor
	 * 
	 * @param name the name of the node
	 * @throws InvalidNameException if the name contains unallowed characters
	 */
	public BooleanMonitorNode(String name) throws InvalidNameException {
		super(name);
	}

	/*			---------------- methods -------------   */
	protected String buildXmlAttributes() {
		String result = "<attributes>";
		result += AbstractMonitorNode.getAttributeString("value", m_value);
		result += AbstractMonitorNode.getAttributeString("time on true", m_timeOnTrue);
		result += AbstractMonitorNode.getAttributeString("time on false", m_timeOnFalse);
		result += "</attributes>";
		return result;
	}

	/**
	 * Credits the time since the last change to the value that held until now, then picks the
	 * color configured for the incoming value.
	 */
	public void setValue(boolean value) {
		measuredTime = System.currentTimeMillis();
		// Example: last change at 1000 ms, now 1600 ms, value held so far true: 600 ms is added to
		// m_timeOnTrue before the incoming value replaces it.
		long timeDiff = measuredTime - this.m_lastChangeDate;
		if (m_value) // true
			m_timeOnTrue += timeDiff;
		else
			// false
			m_timeOnFalse += timeDiff;

		this.m_value = value;
		if (value) {
			m_color = m_colorForTrue;
		} else {
			m_color = m_colorForFalse;
		}

		// An alert is raised on every setValue that yields red while m_alertOnRed is set, even if
		// the color was already red.
		if (m_color == S_COLOR_RED) {
			if (m_alertOnRed) alert();
		}

		m_lastChangeDate = measuredTime;
		fireValueChangeEvent();
	}

	public boolean getValue() {
		return m_value;
	}

	public void setKeepingHistory(boolean keepHistory) {
		m_keepHistory = keepHistory;
		if (m_keepHistory && history == null) {
		}
	}

	public void setColorForFalse(int color) {
		this.m_colorForFalse = color;
	}

	public int getColorForFalse() {
		return m_colorForFalse;
	}

	public void setColorForTrue(int color) {
		this.m_colorForTrue = color;
	}

	public int getColorForTrue() {
		return m_colorForTrue;
	}

	public void setAlertOnFalse(boolean alert) {
		this.m_alertOnFalse = alert;
	}

	public boolean getAlertOnTrue() {
		return m_alertOnTrue;
	}

	public void setAlertOnTrue(boolean alert) {
		this.m_alertOnTrue = alert;
	}

	public boolean getAlertOnFalse() {
		return m_alertOnFalse;
	}

	public int getTyp() {
		return S_TYPE_BOOLEAN;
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

	/**
	 * The totals here are cumulative; BooleanPerformanceHistory subtracts those of its last stored
	 * entry before storing.
	 */
	protected Serializable getValueForPerformanceHistory() {		
		return new BooleanHistoryValue(m_timeOnTrue, m_timeOnFalse, m_value, measuredTime);
	}

	/**
	 * No threshold check follows; the color comes from the per-value color settings.
	 */
	public void setThresholdsAndCheck(IThresholds thresholds) {
		super.setThresholds(thresholds);
	}
}
