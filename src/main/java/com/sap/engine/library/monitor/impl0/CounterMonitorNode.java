/*
 * Keeps a running long total that callers add to, overwrite or reset, and reports it as a
 * counter-typed node. add, set and reset are synchronized on the node, so concurrent updates to
 * the total do not interleave. Each of them ends by stamping the change time and notifying
 * listeners.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ICounterMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;

import java.io.Serializable;

/**
 * Implementation of ICounterMonitorNode.
 * 
 */
public class CounterMonitorNode extends PerformanceMonitorNode implements ICounterMonitorNode {
	/*			------------- variables -------------  */
	protected long m_counter;

	/*			------------ constructors ------------  */
	/**
	 * Constructor
	 * 
	 * @param name for the node
	 * @throws InvalidNameException if the name contains unallowed characters
	 */
	public CounterMonitorNode(String name) throws InvalidNameException {
		super(name);
	}

	/*			---------------- methods -------------  */

	protected String buildXmlAttributes() {
		String result = "<attributes>";
		result += AbstractMonitorNode.getAttributeString("counter", m_counter);
		result += "</attributes>";
		return result;
	}

	public synchronized void add(long count) {
		m_counter += count;
		// Thresholds and history see the running total, not the increment; a negative count lowers
		// it, and sums past Long.MAX_VALUE wrap around.
		checkThresholds(m_counter);
		if(isKeepingHistory()) history.update(new Long(m_counter));
		m_lastChangeDate = System.currentTimeMillis();		
		fireValueChangeEvent();
	}

	public synchronized void reset() {
		// Unlike add, this does no threshold check and adds no history entry.
		m_counter = 0;
		m_lastChangeDate = System.currentTimeMillis();		
		fireValueChangeEvent();
	}

	public long getSum() {
		return m_counter;
	}

	public int getTyp() {
		return S_TYPE_COUNTER;
	}

	protected void alert() {
		alert("");
		
	}

	public synchronized void set(long count) {
		// Zeroing first lets add do the threshold check and history update for the new value. For
		// example, set(7) on a total of 40 gives 7, not 47. The lock is reentrant, so the nested
		// add does not block.
		m_counter = 0;
		add(count);
	}

	protected Serializable getValueForPerformanceHistory() {		
		return new Long(m_counter);
	}
	
	public String getMostSignificantValueAsString() {		
		return new StringBuffer().append(m_counter).append(" ").append(getUnit()).toString();
	}	
	
	public void setThresholdsAndCheck(IThresholds thresholds) {		
		super.setThresholds(thresholds);
		super.checkThresholds(m_counter);
	}
}
