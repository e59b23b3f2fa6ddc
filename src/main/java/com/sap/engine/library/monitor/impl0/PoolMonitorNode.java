package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPoolMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;

import java.io.Serializable;

/**
 * Monitor node collecting usage statistics of a pool.
 * 
 */
public class PoolMonitorNode extends PerformanceMonitorNode implements IPoolMonitorNode {
	
	protected int m_maxPoolSize;
	protected int m_currentPoolSize;
	protected int m_numberOfCurrentUsedObjects;
	protected int m_maxNumberOfCurrentUsedObjects;
	protected int m_minNumberOfCurrentUsedObjects;
	protected int m_minPoolSize; 
	protected int m_initialPoolSize;
	protected int m_incrementSize;
	
	protected double m_currentUsageInPercent;

	
	/**
	 * Creates instance of this class with full parameters.
	 *
	 * @param name
	 *          the name of the node
	 * @throws InvalidNameException
	 *           if the name is <code>null</code> or empty String
	 */
	public PoolMonitorNode(String name) throws InvalidNameException {
		super(name);
	}
	
	/**
	 * Sets the maximum pool size for the pool this node collects 
	 * statistics for.
	 * @param maxSize the maximum pool size
	 */
	public void setMaxPoolSize(int maxSize) {
	    // The usage percentage depends on the maximum size, so it is recalculated here.
	    m_maxPoolSize = maxSize;
	    m_lastChangeDate = System.currentTimeMillis();
	    calculateUsage();
	    fireValueChangeEvent();
	}
	
	/**
	 * Gets the maximum pool size for the pool this node collects 
	 * statistics for.
	 * @return the maximum pool size
	 */
	public int getMaxPoolSize() {
		return m_maxPoolSize;
	}
	
	/**
	 * Sets the current pool size for the pool this node collects 
	 * statistics for.
	 * @param size the current pool size
	 */
	public void setCurrentPoolSize(int size) {
	    // The current size does not enter the usage percentage, so nothing is recalculated.
	    m_currentPoolSize = size;
	    m_lastChangeDate = System.currentTimeMillis();
	    fireValueChangeEvent();
	}
	
	/**
	 * Gets the current size for the pool this node collects 
	 * statistics for.
	 * @return the current pool size
	 */
	public int getCurrentPoolSize() {
		return m_currentPoolSize;
	}

	/**
	 * Sets the current number of used object from the pool this node collects 
	 * statistics for.
	 * @param number the number of currently used objects
	 */
	public void setNumberOfCurrentUsedObjects(int number) {
	    m_numberOfCurrentUsedObjects = number;
	    m_lastChangeDate = System.currentTimeMillis();
		calculateUsage();
		hasReportedValue = true;
		fireValueChangeEvent();
	}

	/**
	 * Gets the current number of used objects from the pool this node collects 
	 * statistics for.
	 * @return the number of currently used objects
	 */
	public int getNumberOfCurrentUsedObjects() {
		return m_numberOfCurrentUsedObjects;
	}

	/**
	 * Returns the maximum number of currently used objects from the pool this node
	 * collects statistics for.
	 */
	public int getMaxNumberOfCurrentUsedObjects() {
	  return m_maxNumberOfCurrentUsedObjects;
	}

	/**
	 * Returns the minimum number of currently used objects from the pool this node
	 * collects statistics for.
	 */
	public int getMinNumberOfCurrentUsedObjects() {
	  return m_minNumberOfCurrentUsedObjects;
	}

	/**
	 * Sets the minimum pool size for the pool this node collects 
	 * statistics for.
	 * @param minSize the minimum pool size
	 */
	public void setMinPoolSize(int minSize) {
	    m_minPoolSize = minSize;
	    m_lastChangeDate = System.currentTimeMillis();
	}
	
	/**
	 * Gets the minimum pool size for the pool this node collects 
	 * statistics for.
	 * @return the minimum pool size
	 */
	public int getMinPoolSize() {
		return m_minPoolSize;
	}
	
	/**
	 * Sets the initial pool size for the pool this node collects 
	 * statistics for.
	 * @param initialSize the initial pool size
	 */
	public void setInitialPoolSize(int initialSize) {
		m_initialPoolSize = initialSize;
	    m_lastChangeDate = System.currentTimeMillis();
	}
	
	/**
	 * Gets the initial pool size for the pool this node collects 
	 * statistics for.
	 * @return the initial pool size
	 */
	public int getInitialPoolSize() {
		return m_initialPoolSize;
	}
	
	/**
	 * Sets the increment size for the pool this node collects 
	 * statistics for.
	 * @param incrementSize the increment size
	 */
	public void setIncrementSize(int incrementSize) {
	    m_incrementSize = incrementSize;
	    m_lastChangeDate = System.currentTimeMillis();
	}
	
	/**
	 * Gets the increment size for the pool this node collects 
	 * statistics for.
	 * @return the increment size
	 */
	public int getIncrementSize() {
	  return m_incrementSize;
	}

	/**
	 * Returns the type of this node, one of the S_TYPE_* values of the
	 * IMonitorNode interface.
	 * 
	 * @return the type of this node
	 */
	public int getTyp() {
		return S_TYPE_POOL;
	}

	protected String buildXmlAttributes() {
		String result = "<attributes>";
		result = new StringBuffer().append(result).append(getAttributeString("maxPoolSize", m_maxPoolSize)).toString();
		result = new StringBuffer().append(result).append(getAttributeString("minPoolSize", m_minPoolSize)).toString() ;
		result = new StringBuffer().append(result).append(getAttributeString("currentPoolSize", m_currentPoolSize)).toString() ;
		result = new StringBuffer().append(result).append(getAttributeString("numberOfCurrentUsedObjects", m_numberOfCurrentUsedObjects)).toString() ;
		result = new StringBuffer().append(result).append(getAttributeString("initialPoolSize", m_initialPoolSize)).toString();
		result = new StringBuffer().append(result).append(getAttributeString("incrementSize", m_incrementSize)).toString();
		result = new StringBuffer().append(result).append("</attributes>").toString();
		return result;
	}

	protected void alert() {
		alert("");
	}

	/**
	 * Order matters: extremes first, then the percentage, then the color check on the new
	 * percentage, then history.
	 */
	protected void calculateUsage() {
		if (m_numberOfCurrentUsedObjects > m_maxNumberOfCurrentUsedObjects) {
		  m_maxNumberOfCurrentUsedObjects = m_numberOfCurrentUsedObjects;
		}
		// Until a used-object count is reported, the minimum follows the current count.
		if (!hasReportedValue || m_numberOfCurrentUsedObjects < m_minNumberOfCurrentUsedObjects) {
		  m_minNumberOfCurrentUsedObjects = m_numberOfCurrentUsedObjects;
		}

		// A maximum size of 0 yields 0% instead of dividing by zero, which in double arithmetic
		// would give Infinity or NaN.
		if (m_maxPoolSize == 0) {
			m_currentUsageInPercent = 0d;
		} else {
			// Cast before dividing so the fraction is kept. For example, 1 used of 3 gives 33.33
			// rather than 33.
			m_currentUsageInPercent = ((double)m_numberOfCurrentUsedObjects * 100 / m_maxPoolSize);
		}
		checkThresholds(m_currentUsageInPercent);

		// setKeepingHistory creates a history whenever keeping is on, so history is not null here.
		if (isKeepingHistory()) {
			history.update(new Double(m_currentUsageInPercent));
		}
	}

	protected Serializable getValueForPerformanceHistory() {
		return new Double(m_currentUsageInPercent);
	}

	public String getMostSignificantValueAsString() {
		// Shows the current pool size followed by the unit, not the usage percentage. For example,
		// size 12 with an empty unit gives "12".
		return new StringBuffer().append(m_currentPoolSize).append(getUnit()).toString();
	}
	
	/**
	 * Re-evaluates the color immediately against the last computed usage.
	 */
	public void setThresholdsAndCheck(IThresholds thresholds) {
		super.setThresholds(thresholds);
		super.checkThresholds(m_currentUsageInPercent);
	}
}
