package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IFrequencyMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.Util;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 * Derives a rate in events per second from a cumulative event count that the caller reports, and
 * keeps the lowest and highest rate seen.
 */
public class FrequencyMonitorNode extends PerformanceMonitorNode implements IFrequencyMonitorNode {

    protected double m_minFrequency = 0;
    protected double m_maxFrequency = 0;
    /**
     * last reported Frequency
     */
    protected double m_frequency = 0;

    /**
     * Cumulative count from the previous reportEvents call; the next call subtracts it to get the
     * events that arrived in between.
     */
    protected int numberOfLastEvents = 0;
    protected int temp = 0;

    public FrequencyMonitorNode() {}

    public FrequencyMonitorNode(String name) throws InvalidNameException {
        super(name);
    }

    protected String buildXmlAttributes() {
        String result = "<attributes>";
        result += getAttributeString("frequency", m_frequency);
        result += getAttributeString("maxFrequency", m_maxFrequency);
        result += getAttributeString("minFrequency", m_minFrequency);
        result += "</attributes>";
        return result;
    }

    /**
     * number = number of events since this monitor node was created
     */
    public void reportEvents(int number) {
        long currentTime = System.currentTimeMillis();
        long timediff = currentTime - m_lastChangeDate;
        // A count equal to or below the previous one adds no events, so the rate is 0.
        int eventsDiff = number - numberOfLastEvents;
        numberOfLastEvents = number;
        if (eventsDiff <= 0) {
            m_frequency = 0;
        } else {
            // For example, 50 new events over 2000 ms give 50 / 2.0 = 25.0 per second.
            m_frequency = (double) eventsDiff / ((double) timediff / 1000.0);
        }

        // The first report resets min and max to its own rate.
        if (!hasReportedValue) {
            m_maxFrequency = m_frequency;
            m_minFrequency = m_frequency;
        }
        hasReportedValue = true;

        if (m_frequency > m_maxFrequency) {
            m_maxFrequency = m_frequency;
        }

        if (m_frequency < m_minFrequency) {
            m_minFrequency = m_frequency;
        }

        // Stored after timediff, which still sees the previous change time.
        m_lastChangeDate = currentTime;

        checkThresholds(m_frequency);
        if (isKeepingHistory()) {
            history.update(new Double(m_frequency));
        }
        fireValueChangeEvent();

        CcmsConnector connector = CcmsConnector.getInstance();
        // The rate goes to CCMS only when a connector exists and the group state is positive.
        if (connector != null && getGroupState() > STATE_INACTIVE) {
            connector.reportFrequency(this, m_frequency);
        }
    }

    /**
     * Returns the frequency computed at the last call to reportEvents.
     */
    public double getFrequency() {
        return m_frequency;
    }

    /**
     * Returns the highest frequency reported so far.
     */
    public double getMaxFreqency() {
        return m_maxFrequency;
    }

    /**
     * Returns the lowest frequency reported so far.
     */
    public double getMinFrequency() {
        return m_minFrequency;
    }

    public int getTyp() {
        return S_TYPE_FREQUENCY;
    }

    protected void alert() {
        alert("");
    }

    protected Serializable getValueForPerformanceHistory() {
        return new Double(m_frequency);
    }

    public String getMostSignificantValueAsString() {
        if (hasReportedValue == true) {
            return Util.round(m_frequency)+" 1/s";
        } else {
            return NO_VALUE_HAS_BEEN_REPORTED_YET;
        }
    }

    /* IFrequencyMonitorNode implementation */
    public void setThresholdsAndCheck(IThresholds thresholds) {
        super.setThresholds(thresholds);
        super.checkThresholds(m_frequency);
    }
}
