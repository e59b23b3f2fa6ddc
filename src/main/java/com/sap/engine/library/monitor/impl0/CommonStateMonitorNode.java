package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ICommonStateMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.MonitorException;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

/**
 * Implementation of ICommonStateMonitorNode.
 * 
 */
public abstract class CommonStateMonitorNode extends AttributeMonitorNode implements ICommonStateMonitorNode {
	/*			------------- variables -------------  */
	protected String m_state = null;
	
	/**
	 * Default 1; setAlertMode allows only 1, 2, 3 and 4. The value is only stored here.
	 */
	private int alertMode = 1;
	
	private boolean explicitGreen = false;

	/*			------------ constructors ------------  */
	/**
	 * Constructor
	 * 
	 * @param name for the node
	 * @throws InvalidNameException if the name contains unallowed characters
	 */
	public CommonStateMonitorNode(String name) throws InvalidNameException {
		super(name);
	}
	
	/**
	 * Constructor
	 * 
	 * @param name for the node
	 * @param explicitGreen enables you to create explicitGreen nodes
	 * @throws InvalidNameException if the name contains unallowed characters
	 */
	public CommonStateMonitorNode(String name, boolean explicitGreen) throws InvalidNameException {
		super(name);
		this.explicitGreen = explicitGreen;
	}

	/*			---------------- methods -------------  */

	/**
	 * Getter of the State
	 * 
	 * @return the state
	 */
	public String getState() {
		return m_state;
	}
	
	/**
	 * Setter for the alert mode
	 * @param mode the alert mode, one of 1, 2, 3 or 4
	 * @throws IllegalArgumentException if <code>mode</code> is not one of the defined values.
	 */
	public void setAlertMode(int mode) throws IllegalArgumentException {
		// Any other value throws and leaves the current mode unchanged.
		if (mode != 1 && mode != 4 && mode != 2 && mode != 3) {
			throw new IllegalArgumentException("Unexpected mode (" + mode + ").");
		}
		this.alertMode = mode;
	}
	
	/**
	 * Getter for the alert mode
	 * @return the alert mode
	 */
	public int getAlertMode() {
		return alertMode;	
	}
	
	/**
	 * Tells whether GREEN should be reported explicitly for this node
	 * @return true if explicit green
	 */
	public boolean isExplicitGreen()  {
		return explicitGreen;
	}

	
	protected String buildXmlStructures() {
		return "";
	}

	protected String buildXmlAttributes() {
		String result = "<attributes>";
		result += AbstractMonitorNode.getAttributeString("state", m_state);
		result += "</attributes>";
		return result;
	}

	/**
	 * Marks a value as reported even when state is null; getMostSignificantValueAsString then
	 * returns null.
	 */
	protected void setState(String state, int color) throws MonitorException {
		hasReportedValue = true;
		m_state = state;
		int oldColor = m_color;
		m_color = color;

		// Alerts only on the transition into red; setting red again while already red raises no
		// new alert.
		if (oldColor != m_color) {
			// add alert event when the color changed to red
			if (m_color == S_COLOR_RED) {
				alert();
			}
		}

		m_lastChangeDate = System.currentTimeMillis();
		fireValueChangeEvent();

		CcmsConnector connector = CcmsConnector.getInstance();
		// Reported to CCMS only when a connector exists and the group state is positive.
		if (connector != null && getGroupState() > STATE_INACTIVE) {
			connector.reportStatus(this, state, color);
		}
	}

	/**
	 * Posts the event straight to the listener registry with the fixed message "Warning".
	 */
	private void alert() {
		MonitorTreeAlertEvent event = new MonitorTreeAlertEvent(this, "Warning");
		MonitorTreeListenerRegistry.getInstance().processAlert(event);
	}
	
	
	public String getMostSignificantValueAsString() {
		if(hasReportedValue){
			return m_state;
		} else {
			return NO_VALUE_HAS_BEEN_REPORTED_YET;
		}
	}
}
