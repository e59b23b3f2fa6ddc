package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IDoubleMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;

import java.io.Serializable;

/**
 * Implementation of the IDoubleMonitorNode.
 * 
 */
public class DoubleMonitorNode extends PerformanceMonitorNode implements IDoubleMonitorNode {
	/*			------------- variables -------------  */
	protected double m_value;
	protected double m_maxValue;
	protected double m_minValue;

	/*			------------ constructors ------------  */
	/**
	 * Constructor
	 * 
	 * @param name for the node
	 * @throws InvalidNameException if the name contains unallowed characters
	 */
	public DoubleMonitorNode(String name) throws InvalidNameException {
		super(name);
	}

	/*			---------------- methods -------------  */
	protected void alert() {
		alert("");
	}

	protected String buildXmlAttributes() {
		String result = "<attributes>";
		result += AbstractMonitorNode.getAttributeString("value", m_value);
		result += AbstractMonitorNode.getAttributeString("maxValue", m_maxValue);
		result += AbstractMonitorNode.getAttributeString("minValue", m_minValue);
		result += "</attributes>";
		return result;
	}

	public void setValue(double value) {
		long currentTime = System.currentTimeMillis();

		// The first set is detected by no value having been reported yet.
		// Example: values 5, 2, 9 give minimum 2 and maximum 9.
		if (!hasReportedValue) {
			// first set
			m_minValue = value;
			m_maxValue = value;
		} else {
			// set minimum
			if (m_minValue > value) {
				m_minValue = value;
			}
			// set maximum
			if (m_maxValue < value) {
				m_maxValue = value;
			}
		}
		hasReportedValue = true;

		// set value
		m_value = value;

		checkThresholds(value);
		if(isKeepingHistory()) history.update(new Double(value));

		m_lastChangeDate = currentTime;
		fireValueChangeEvent();
	}

	public double getValue() {
		return m_value;
	}

	public double getMaxValue() {
		return m_maxValue;
	}

	public double getMinValue() {
		return m_minValue;
	}

	public int getTyp() {
		return S_TYPE_DOUBLE;
	}

	protected Serializable getValueForPerformanceHistory() {									
		return new Double(m_value);
	}	
	
	public void setThresholdsAndCheck(IThresholds thresholds) {	
		super.setThresholds(thresholds);
		// Rechecks the stored value against the new thresholds at once.
		super.checkThresholds(m_value);
	}

}
