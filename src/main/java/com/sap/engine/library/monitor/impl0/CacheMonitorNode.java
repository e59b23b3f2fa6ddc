package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ICacheMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;

import java.io.Serializable;

/**
 * Implementation of ICacheMonitorNode.
 * 
 */
public class CacheMonitorNode extends PerformanceMonitorNode implements ICacheMonitorNode {
	/*			------------- variables -------------  */
	protected long m_currentUsage;
	protected long m_maxSize;
	protected long m_maxUsage;
	protected double m_currentUsageInPercent;
	protected double m_maxUsageInPercent;

	/*			------------ constructors ------------  */
	/**
	 * Constructor
	 * 
	 * @param name for the node
	 * @throws InvalidNameException if the name contains unallowed characters
	 */
	public CacheMonitorNode(String name) throws InvalidNameException {
		super(name);
	}
	
	/**
	 * Stores the size without computing percentages; they stay 0 until a setter runs.
	 */
	public CacheMonitorNode(String name, long maxsize) throws InvalidNameException {
	    super(name);
	    m_maxSize = maxsize;
	}
	
	
	/*			---------------- methods -------------  */

	/**
	 * Setter for the maximal size of the cache
	 * 
	 * @param maxSize the new maximal size
	 */
	public void setMaxSize(long maxSize) {
		this.m_maxSize = maxSize;
		this.m_lastChangeDate = System.currentTimeMillis();
		// Recomputes percentages at once; shrinking the size never lowers the recorded maximum
		// percentage.
		calculatePercent();
		fireValueChangeEvent();
	}

	/**
	 * Getter of the current maximal size of the cache
	 * 
	 * @return the size
	 */
	public long getMaxSize() {
		return m_maxSize;
	}

	/**
	 * Setter of the current usage of the cache
	 * 
	 * @param size the current usage
	 */
	public void setCurrentUsage(long size) {
		this.m_currentUsage = size;
		this.m_lastChangeDate = System.currentTimeMillis();
		calculatePercent();
		fireValueChangeEvent();
	}

	/**
	 * Getter of the current usage of the cache
	 * 
	 * @return the current usage
	 */
	public long getCurrentUsage() {
		return m_currentUsage;
	}

	/**
	 * Getter of the current usage of the cache in percent
	 * 
	 * @return the current usage in percent
	 */
	public double getCurrentUsageInPercent() {
		return m_currentUsageInPercent * 100;
	}

	/**
	 * Getter of the maximal usage of the cache
	 * 
	 * @return the maximal usage
	 */
	public long getMaxUsage() {
		return m_maxUsage;
	}

	/**
	 * Getter of the maximal usage of the cache in percent
	 * 
	 * @return the maximal usage in percent
	 */
	public double getMaxUsageInPercent() {
		return m_maxUsageInPercent * 100;
	}

	public int getTyp() {
		return S_TYPE_CACHE;
	}

	protected String buildXmlAttributes() {
		String result = "<attributes>";

		result += AbstractMonitorNode.getAttributeString("currentUsage", m_currentUsage);
		result += AbstractMonitorNode.getAttributeString("maxSize", m_maxSize);
		result += AbstractMonitorNode.getAttributeString("currentUsageInPercent", m_currentUsageInPercent * 100);
		result += AbstractMonitorNode.getAttributeString("maxUsageInPercent", m_maxUsageInPercent * 100);

		result += "</attributes>";
		return result;
	}

	/**
	 * Percent fields hold fractions from 0 to 1; getters and the XML multiply by 100. Usage maxima
	 * are high-water marks and never decrease.
	 */
	protected void calculatePercent() {
		if (m_currentUsage > m_maxUsage) {
			m_maxUsage = m_currentUsage;
		}

		// A size of 0 reports 100 percent and returns early, skipping the threshold check and the
		// history update.
		if (m_maxSize == 0) {
			// set to 100% -> avoids a division by zero
			m_currentUsageInPercent = 1;
			m_maxUsageInPercent = 1;
			return;
		}

		// Example: usage 250 of size 1000 gives 0.25, checked and logged as 25.
		m_currentUsageInPercent = ((double) m_currentUsage) / m_maxSize;
		if (m_currentUsageInPercent > m_maxUsageInPercent) {
			m_maxUsageInPercent = m_currentUsageInPercent;
		}
		double usage = m_currentUsageInPercent * 100;
		checkThresholds(usage);
		if(isKeepingHistory()) history.update(new Double(usage));
	}

	protected void alert() {
		alert("Warning");
	}

	protected Serializable getValueForPerformanceHistory() {
		return new Double(m_currentUsageInPercent * 100);
	}
	
	public String getMostSignificantValueAsString() {		
		// Shows the absolute usage with its unit, not the percentage.
		return new StringBuffer().append(m_currentUsage).append(" ").append(getUnit()).toString();
	}	

	public void setThresholdsAndCheck(IThresholds thresholds) {		
		super.setThresholds(thresholds);
		// Thresholds apply to the usage percentage, not to the absolute usage.
		super.checkThresholds(m_currentUsageInPercent * 100);
	}
}
