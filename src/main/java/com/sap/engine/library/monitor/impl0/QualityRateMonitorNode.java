package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IQualityRateMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.Util;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 * The class for node collecting success rate statistics.
 */
public class QualityRateMonitorNode extends PerformanceMonitorNode implements
		IQualityRateMonitorNode {
	private static final int PERCENT_MAPPING = 100;

	private long m_totalTries = 0;
	private long m_successfulTries = 0;
	/**
	 * Before any tries the rate is 1.0, that is, 100%.
	 */
	private double m_currentQualityRate = 1.0f;
	private double m_minQualityRate = 1.0f;
	/**
	 * Stays 0 until the first accepted addTries call sets both extremes.
	 */
	private double m_maxQualityRate;
	private boolean extremaInitiated = false;

	/**
	 * Creates instance of this class with full parameters.
	 * 
	 * @param name
	 *            the name of the node
	 * @throws InvalidNameException
	 *             if the name is <code>null</code> or empty String
	 */
	public QualityRateMonitorNode(String name) throws InvalidNameException {
		super(name);
	}

	protected String buildXmlAttributes() {
		String result = "<attributes>";
		result = new StringBuffer().append(result).append(getAttributeString("averageQualityRate", getAverageQualityRate())).toString();
		result = new StringBuffer().append(result).append(getAttributeString("currentQualityRate", m_currentQualityRate)).toString();
		result = new StringBuffer().append(result).append(getAttributeString("totalTries", m_totalTries)).toString();
		result = new StringBuffer().append(result).append(getAttributeString("successfulTries", m_successfulTries)).toString();
		result = new StringBuffer().append(result).append(getAttributeString("minQualityRate", m_minQualityRate)).toString();
		result = new StringBuffer().append(result).append(getAttributeString("maxQualityRate", m_maxQualityRate)).toString();
		result = new StringBuffer().append(result).append("</attributes>").toString();
		return result;
	}

	protected Serializable getValueForPerformanceHistory() {
		return null;
	}

	protected void alert() {
		alert("");
	}

	/**
	 * Returns the type of this node, one of the S_TYPE_* values of the
	 * IMonitorNode interface.
	 * 
	 * @return the type of this node
	 */
	public int getTyp() {
		return S_TYPE_QUALITY_RATE;
	}

	public String getMostSignificantValueAsString() {
		if (hasReportedValue) {
			return new StringBuffer().append(Util.round(m_currentQualityRate * PERCENT_MAPPING)).append(" %").toString();
		} else {
			return NO_VALUE_HAS_BEEN_REPORTED_YET;
		}
	}

	/**
	 * Adds statistics (additional tries) to this node.
	 * 
	 * @param tries
	 *            the number of additional tries to add
	 * @param successfulTries
	 *            the number of additional successful tries to add
	 */
	public void addTries(long tries, long successfulTries) {
		hasReportedValue = true;
		// Totals change before validation, so a rejected batch still alters the totals but not the
		// rate, color, history or extrema.
		m_totalTries += tries;
		m_successfulTries += successfulTries;
		if ((successfulTries >= 0) && (tries >= successfulTries)) {
			if (successfulTries > 0) {
				// Rate of this batch only, not the running total. For example, 8 of 10 gives 0.8,
				// which is checked as 80.
				m_currentQualityRate = (double) successfulTries / tries;
			} else if (tries == 0) {
				// An empty batch counts as full success.
				m_currentQualityRate = 1;
			} else {
				m_currentQualityRate = 0;
			}
			final double currentQualityRateInPercent = m_currentQualityRate * PERCENT_MAPPING;
			checkThresholds(currentQualityRateInPercent);
			if (isKeepingHistory()) {
				history.update(new Double(currentQualityRateInPercent));
			}

			if (extremaInitiated) {
				if (m_currentQualityRate > m_maxQualityRate) {
					m_maxQualityRate = m_currentQualityRate;
				}
				if (m_currentQualityRate < m_minQualityRate) {
					m_minQualityRate = m_currentQualityRate;
				}
			} else {
				m_maxQualityRate = m_minQualityRate = m_currentQualityRate;
				extremaInitiated = true;
			}

			m_lastChangeDate = System.currentTimeMillis();
			fireValueChangeEvent();

			CcmsConnector connector = CcmsConnector.getInstance();
			if (connector != null
					&& getGroupState() > STATE_INACTIVE) {
				connector.reportQuality(this, currentQualityRateInPercent);
			}
		}

	}

	/**
	 * Resets the statistics (number of tries and successful tries) for this
	 * node.
	 * 
	 * @param totalTries
	 *            the new total number of tries
	 * @param successfulTries
	 *            the new total number of successful tries
	 */
	public void resetTries(long totalTries, long successfulTries) {
		// Applied as a delta. From totals 100/90, resetting to 0/0 calls addTries(-100, -90); the
		// negative success count skips the rate update, but the totals become 0/0.
		addTries(totalTries - m_totalTries, successfulTries
				- m_successfulTries);
	}

	/**
	 * Gets the current quality rate
	 * 
	 * @return the quality rate
	 */
	public double getCurrentQualityRate() {
		return m_currentQualityRate;
	}

	/**
	 * Gets the current average quality rate
	 * 
	 * @return the current average quality rate
	 */
	public double getAverageQualityRate() {
		// With no tries the average is 1.0.
		if (m_totalTries == 0) { // prevent a division by 0
			return 1.0f;
		} else {
			return (double) m_successfulTries / m_totalTries;
		}
	}

	/**
	 * Gets the total number of tries
	 * 
	 * @return the total number of tries
	 */
	public long getTotalTries() {
		return m_totalTries;
	}

	/**
	 * Gets the number of successful tries
	 * 
	 * @return the number of successful tries
	 */
	public long getSuccessfulTries() {
		return m_successfulTries;
	}

	/**
	 * Returns the smallest quality rate since monitoring began.
	 * 
	 * @return the smallest quality rate since monitoring began as a double
	 *         between<br>
	 *         0.0 and 1.0
	 */
	public double getMinQualityRate() {
		return m_minQualityRate;
	}

	/**
	 * Returns the largest quality rate since monitoring began.
	 * 
	 * @return the largest quality rate since monitoring began as a double
	 *         between<br>
	 *         0.0 and 1.0
	 */
	public double getMaxQualityRate() {
		return m_maxQualityRate;
	}
	
	public void setThresholdsAndCheck(IThresholds thresholds) {
		super.setThresholds(thresholds);
		// Thresholds are compared in percent, as in addTries.
		super.checkThresholds(PERCENT_MAPPING * m_currentQualityRate);
	}
}
