/*
 * Holds a long measurement in the monitor tree. setValue stores the latest value, widens the
 * running minimum and maximum, checks thresholds, updates the history when one is kept, notifies
 * listeners and reports the value to the CCMS connector when its group is active. Unlike the
 * integer node, the extremes here are plain longs without timestamps.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ILongMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

public class LongMonitorNode extends PerformanceMonitorNode implements ILongMonitorNode {

    /**
     * last observed value
     */
    protected long m_value;
    /**
     * Both extremes and m_value stay 0 until the first setValue, and buildXmlAttributes writes
     * those zeros if it is called earlier.
     */
    protected long m_maxValue;
    protected long m_minValue;

    public LongMonitorNode(String name) throws InvalidNameException {
        super(name);
    }

    protected void alert() {
        alert("");
    }

    protected String buildXmlAttributes() {
        String result = "<attributes>";
        result += getAttributeString("value", m_value);
        result += getAttributeString("maxValue", m_maxValue);
        result += getAttributeString("minValue", m_minValue);
        result += "</attributes>";
        return result;
    }

    public void setValue(long value) {
        long currentTime = System.currentTimeMillis();

        // The first value seeds both extremes.
        if (!hasReportedValue) {
            m_minValue = value;
            m_maxValue = value;
        } else {
            // The values 7, -2 and 10 in turn give min -2 and max 10, and a value equal to a
            // current extreme changes nothing.
            if (m_minValue > value) {
                m_minValue = value;
            }
            if (m_maxValue < value) {
                m_maxValue = value;
            }
        }
        hasReportedValue = true;
        m_value = value;

        checkThresholds(value);

        if (isKeepingHistory()) {
            history.update(new Double(value));
        }

        // The change time is stored only after the threshold check and the history update, and
        // before the listeners fire.
        m_lastChangeDate = currentTime;
        fireValueChangeEvent();

        CcmsConnector connector = CcmsConnector.getInstance();
        if (connector != null && getGroupState() > STATE_INACTIVE) {
            connector.reportLong(this, value);
        }
    }

    public long getValue() {
        return m_value;
    }

    public long getMaxValue() {
        return m_maxValue;
    }

    public long getMinValue() {
        return m_minValue;
    }

    public int getTyp() {
        return S_TYPE_LONG;
    }

    protected Serializable getValueForPerformanceHistory() {
        return new Long(m_value);
    }

    public String getMostSignificantValueAsString() {
        if (hasReportedValue == true) {
            return m_value + " " + getUnit();
        } else {
            return NO_VALUE_HAS_BEEN_REPORTED_YET;
        }
    }

    /* ILongMonitorNode implementation */
    public void setThresholdsAndCheck(IThresholds thresholds) {
        super.setThresholds(thresholds);
        // Checks the last stored value at once, so it is measured against the new thresholds
        // without waiting for the next setValue.
        super.checkThresholds(m_value);
    }
}
