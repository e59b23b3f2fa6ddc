package com.sap.engine.library.monitor;

 /**
  * Notifies a value change of an IMonitorNode
  */
public class ValueChangeEvent {

	protected transient Object m_source;
	
	/**
	 * Initalizes an instance of the {@link ValueChangeEvent} class. 
	 */
	public ValueChangeEvent(Object source) {
		m_source = source;
	}
	
	/**
	 * Gets the source of <code>this</code> event.
	 */
	public Object getSource() {
		return m_source;
	}
	
	/**
	 * Sets the source of <code>this</code> event.
	 */
	public void changeSource(Object source) {
		m_source = source;
	}
	
	/**
	 * Gets the text representation of <code>this</code> event.
	 */
	public String toString() {
		// m_source.toString() is called directly, so this throws NullPointerException when the
		// source is null.
		return getClass() + " [source = " + m_source.toString() + "]";
	}
	
}
