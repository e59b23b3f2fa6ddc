package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IFloatMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;

import java.io.Serializable;

/**
 * Implementation of a float monitor node.
 * 
 */
public class FloatMonitorNode extends PerformanceMonitorNode implements IFloatMonitorNode {
	/*			------------- variables -------------  */
	protected float m_value;
	protected float m_maxValue;
	protected float m_minValue;

	/*			------------ constructors ------------  */
	/**
	 * Constructor
	 * 
	 * @param name for the node
	 * @throws InvalidNameException if the name contains unallowed characters
	 */
	public FloatMonitorNode(String name) throws InvalidNameException {
		super(name);
	}

	/*			---------------- methods -------------**/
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

	public void setValue(float value) {
		long currentTime = System.currentTimeMillis();

		// The first set is detected by no value having been reported yet.
		// Example: values 1.5, 0.5, 3 give minimum 0.5 and maximum 3.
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

	public float getValue() {
		return m_value;
	}

	public float getMaxValue() {
		return m_maxValue;
	}

	public float getMinValue() {
		return m_minValue;
	}

	public int getTyp() {
		return S_TYPE_FLOAT;
	}

	protected Serializable getValueForPerformanceHistory() {
		return new Float(m_value);
	}
	
	public void setThresholdsAndCheck(IThresholds thresholds) {		
		super.setThresholds(thresholds);
		// Rechecks the stored value, widened to double, against the new thresholds.
		super.checkThresholds(m_value);
	}
}
