/*
 * Holds an integer measurement in the monitor tree. setValue stores the latest value and tracks
 * the lowest and highest values, each with the time it was reached. It then checks the value
 * against the thresholds inherited from PerformanceMonitorNode, adds it to the history when one is
 * kept, notifies value listeners and forwards it to the CCMS connector. The getters and
 * buildXmlAttributes read the same fields, and setThresholdsAndCheck checks the stored value again
 * whenever thresholds change.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IIntegerMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.ITimedExtremum;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.TimedExtremum;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

public class IntegerMonitorNode extends PerformanceMonitorNode implements IIntegerMonitorNode {

    /**
     * last observed value
     */
    protected int m_value;

    /**
     * Each extremum pairs a value with the time it was reached, and the first setValue call seeds
     * both of them.
     */
    protected ITimedExtremum m_maxValue = new TimedExtremum();
    protected ITimedExtremum m_minValue = new TimedExtremum();

    public IntegerMonitorNode(String name) throws InvalidNameException {
        super(name);
    }

    public int getTyp() {
        return S_TYPE_INTEGER;
    }

    protected String buildXmlAttributes() {
        String result = "<attributes>";
        result += getAttributeString("value", m_value);
        result += getAttributeString("maxValue", m_maxValue.getExtremum());
        result += getAttributeString("minValue", m_minValue.getExtremum());
        result += "</attributes>";
        return result;
    }

    protected void alert() {
        alert("");
    }

    protected Serializable getValueForPerformanceHistory() {
        return new Integer(m_value);
    }

    public void setValue(int value) {
        long currentTime = System.currentTimeMillis();

        // Only strict comparisons replace an extremum, so a tie keeps the earlier timestamp: the
        // values 5, 3, 5 leave min 3 and max 5, stamped at the first 5.
        if (!hasReportedValue) {
            m_minValue.setExtremum(value);
            m_minValue.setTimeStamp(currentTime);
            m_maxValue.setExtremum(value);
            m_maxValue.setTimeStamp(currentTime);
        } else {
            if (m_minValue.getExtremum() > value) {
                m_minValue.setExtremum(value);
                m_minValue.setTimeStamp(currentTime);
            }
            if (m_maxValue.getExtremum() < value) {
                m_maxValue.setExtremum(value);
                m_maxValue.setTimeStamp(currentTime);
            }
        }
        hasReportedValue = true;

        m_value = value;

        checkThresholds(value);

        if (isKeepingHistory()) {
            history.update(new Integer(value));
        }

        // The change time is stored before fireValueChangeEvent, so it already holds the current
        // time when listeners are notified.
        m_lastChangeDate = currentTime;
        fireValueChangeEvent();

        CcmsConnector connector = CcmsConnector.getInstance();
        // CCMS receives the value only when a connector exists and the group state is above
        // STATE_INACTIVE, but the local fields are updated either way.
        if (connector != null && getGroupState() > STATE_INACTIVE) {
            connector.reportInteger(this, value);
        }
    }

    public int getValue() {
        return m_value;
    }

    public ITimedExtremum getMaxValue() {
        return m_maxValue;
    }

    public ITimedExtremum getMinValue() {
        return m_minValue;
    }

    public String getMostSignificantValueAsString() {
        if (hasReportedValue == true) {
            return m_value + " " + getUnit();
        } else {
            return NO_VALUE_HAS_BEEN_REPORTED_YET;
        }
    }

    /* IIntegerMonitorNode implementation */
    public void setThresholdsAndCheck(IThresholds thresholds) {
        super.setThresholds(thresholds);
        // Before any setValue call m_value is still 0, so the new thresholds are checked against
        // 0.
        super.checkThresholds(m_value);
    }
}
