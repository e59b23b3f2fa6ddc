package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPerformanceMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.history.History;
import com.sap.engine.library.monitor.history.IHistory;
import com.sap.engine.library.monitor.history.persistence.PersistentHistory;

import java.io.Serializable;

/**
 * The class implements the basic functionality for all performance monitor implementations. It keep thresholds and
 * calculate monitor colors, on reporting new values controls history keeping and can notify when the monitor changes
 * its color.
 */
public abstract class PerformanceMonitorNode extends AttributeMonitorNode
		implements IPerformanceMonitorNode {

	/**
	 * Interval codes run from the best band to the worst. GREEN_YELLOW and YELLOW_RED are boundary
	 * bands in which checkThresholds may keep the previous color.
	 */
	private static final int S_INTERVAL_GREEN = 0;

	private static final int S_INTERVAL_GREEN_YELLOW = 1;

	private static final int S_INTERVAL_YELLOW = 2;

	private static final int S_INTERVAL_YELLOW_RED = 3;

	private static final int S_INTERVAL_RED = 4;

	protected IThresholds m_thresholds = null;

	protected boolean m_keepHistory = false;

	protected boolean m_persistent = false;

	/**
	 * Transient, so the history is not serialized with the node.
	 */
	protected transient IHistory history = null;

	protected boolean m_alertOnRed = false;

	private String unit = "";

	/**
	 * Defaults to 1; setAlertRelevantValueType accepts only 1 to 6.
	 */
	private int alertRelevantValueType = 1;

	/**
	 * Default constructor.
	 */
	public PerformanceMonitorNode() {
	}

	/**
	 * Creates instance of this class with full parameters.
	 * 
	 * @param name
	 *            the name of the node
	 * @throws InvalidNameException
	 *             if the name is <code>null</code> or empty String
	 */
	public PerformanceMonitorNode(String name) throws InvalidNameException {
		super(name);
	}

	/**
	 * Sets thresholds for this PerformanceMonitorNode.
	 * 
	 * @param thresholds
	 *            the Thresholds object to set
	 */
	public void setThresholds(IThresholds thresholds) {
		m_thresholds = thresholds;
	}

	/**
	 * Gets thresholds for this PerformanceMonitorNode
	 * 
	 * @return the Thresholds object
	 */
	public IThresholds getThresholds() {
		return m_thresholds;
	}

	/**
	 * Gets history of this PerformanceMonitorNode.
	 * 
	 * @return a reference to the task history
	 */
	public IHistory getHistory() {
		// Refreshed before it is returned. The result is null whenever keeping history is off.
		if (history != null) {
			history.refresh();
		}
		return history;
	}

	/**
	 * Set if this PerformanceMonitorNode should keep its history (averages) over different time intervals.
	 * 
	 * @param keepHistory
	 *            a boolean value indicating if history should be kept
	 * @param averagingMode
	 *            the averaging mode passed to the history
	 * @param isPersistent
	 *            whether the history should be persistent
	 */
	public void setKeepingHistory(boolean keepHistory, int averagingMode, boolean isPersistent) {
		m_keepHistory = keepHistory;
		m_persistent = isPersistent;
		// Turning history off drops the history object, so turning it on again starts a new one.
		if (!m_keepHistory) {
			// something like deleting the history
			history = null;
			return;
		}
		if (m_persistent) {

			// A persistent history needs the node path, which is computed only the first time it
			// is needed.
			if (path == null) {
				setPath();
			}

			// An existing PersistentHistory is reused, so repeated calls only change the averaging
			// mode and keep its data.
			if ((history == null) || !(history instanceof PersistentHistory)) {
				// create a new PersistentHistory object if none exists or the
				// old one is in memory only
				history = new PersistentHistory(path, getTyp(), getUnit());
			}

		} else {
			if (history == null || !(history instanceof History)) {
				history = new History();
			}
		}
		// Applies to both a newly created history and a reused one.
		history.setAveragingMode(averagingMode);
	}

	/**
	 * Gets information, if the PerformanceMonitorNode keeps its history (averages) over different intervals.
	 * 
	 * @return a boolean value indicating if the history is to be kept
	 */
	public boolean isKeepingHistory() {
		return m_keepHistory;
	}

	/**
	 * Set if a Alert should fired or not.
	 * 
	 * @param alert
	 *            a boolean value indicating if a Alert should fired or not..
	 */
	public void setAlertOnRed(boolean alert) {
		m_alertOnRed = alert;
	}

	/**
	 * Gets information, if an Alert should be fired or not.
	 * 
	 * @return a boolean value indicating if a alert should be fired or not
	 */
	public boolean getAlertOnRed() {
		return m_alertOnRed;
	}

	public int getAlertRelevantValueType() {
		return alertRelevantValueType;
	}

	public String getUnit() {
		return unit;
	}

	public void setAlertRelevantValueType(int type) throws IllegalArgumentException {
		// Accepts exactly the values 1 to 6. Any other value throws and leaves the current type
		// unchanged.
		if (type == 3
		|| type == 4
		|| type == 2
		|| type == 1
		|| type == 5
		|| type == 6) {
			alertRelevantValueType = type;
		} else {
			throw new IllegalArgumentException("Unexpected type (" + type
					+ ").");
		}
	}

	public void setUnit(String unit) {
		// Null is stored as an empty string, so getUnit never returns null.
		if (unit == null) {
			this.unit = "";
		} else {
			this.unit = unit;
		}
	}

	/**
	 * Checks the thresholds for the new value and changes the node's color according to the interval the value
	 * falls into.
	 * 
	 * @param newValue
	 *            the new value for current attribute
	 */
	protected void checkThresholds(double newValue) {

		// if no thresholds are set, reset the color and do not check
		// thresholds
		if (m_thresholds == null) {
			// Without thresholds the color is reset to white and no alert can fire.
			m_color = S_COLOR_WHITE;
			return;
		}

		int interval = getInterval(newValue);

		// check if an alert should be fired
		int oldColor = m_color;

		// change state by intervals if necessary
		if (interval == S_INTERVAL_RED) {
			m_color = S_COLOR_RED;
		} else if (interval == S_INTERVAL_YELLOW) {
			m_color = S_COLOR_YELLOW;
		} else if (interval == S_INTERVAL_GREEN) {
			m_color = S_COLOR_GREEN;
		} else if (interval == S_INTERVAL_GREEN_YELLOW) {
			// Boundary band: green and yellow are kept, while red or white becomes green. With
			// direction 1 and YellowToGreen=50, GreenToYellow=60, a value of 55 keeps yellow but
			// turns red into green.
			if (m_color == S_COLOR_RED
					|| m_color == S_COLOR_WHITE) {
				m_color = S_COLOR_GREEN;
			}
		} else { // S_INTERVAL_YELLOW_RED
			// Boundary band: green or white becomes red, while yellow and red are kept.
			if (m_color == S_COLOR_GREEN
					|| m_color == S_COLOR_WHITE) {
				m_color = S_COLOR_RED;
			}
		}

		// Fires only on a change into red; further red values do not alert again.
		if (oldColor != m_color) {
			if (m_color == S_COLOR_RED) {
				alert();
			}
		}
	}

	/**
	 * Gets the interval of the value between the thresholds.
	 * 
	 * @param value
	 *            the value to compare to
	 * @return one of the S_INTERVAL_* constants for the interval the value falls into
	 */

	private int getInterval(double value) {
		// Direction 1 means higher values are worse; any other direction means lower values are
		// worse. The lower edge of each band is compared with "<" and the upper edge with "<=", so
		// a value equal to a threshold falls into the boundary band.
		if (m_thresholds.getDirection() == 1) {
			// direction is increasing thresholds from green to red
			if (value < m_thresholds.getThresholdFromYellowToGreen()) {
				return S_INTERVAL_GREEN;

			} else if (value <= m_thresholds.getThresholdFromGreenToYellow()) {
				return S_INTERVAL_GREEN_YELLOW;

			} else if (value < m_thresholds.getThresholdFromRedToYellow()) {
				return S_INTERVAL_YELLOW;

			} else if (value <= m_thresholds.getThresholdFromYellowToRed()) {
				return S_INTERVAL_YELLOW_RED;

			} else {
				return S_INTERVAL_RED;
			}

		} else {

			// direction is increasing thresholds from red to green
			if (value < m_thresholds.getThresholdFromYellowToRed()) {
				return S_INTERVAL_RED;

			} else if (value <= m_thresholds.getThresholdFromRedToYellow()) {
				return S_INTERVAL_YELLOW_RED;

			} else if (value < m_thresholds.getThresholdFromGreenToYellow()) {
				return S_INTERVAL_YELLOW;
			} else if (value <= m_thresholds.getThresholdFromYellowToGreen()) {
				return S_INTERVAL_GREEN_YELLOW;
			} else {
				return S_INTERVAL_GREEN;
			}
		}
	}

	protected abstract void alert();

	/**
	 * Fires new alert when changing the PerformanceTask's color.
	 * 
	 * @param alertDescription
	 *            the string representing the description for the reason of this alert
	 */
	protected void alert(String alertDescription) {
		MonitorTreeAlertEvent event = new MonitorTreeAlertEvent(this,
				alertDescription);
		final MonitorTreeListenerRegistry registry = MonitorTreeListenerRegistry
				.getInstance();
		registry.processAlert(event);
	}

	/**
	 * Writes only the keepHistory flag, for example <performance-history
	 * keepHistory="true"></performance-history>.
	 */
	protected final String buildXmlStructures() {
		String strue = "\"true\"";
		String sfalse = "\"false\"";
		String result = "<performance-history keepHistory=";
		if (m_keepHistory) {
			result = new StringBuffer().append(result).append(strue).toString();
		} else {
			result = new StringBuffer().append(result).append(sfalse).toString();
		}
		result = new StringBuffer().append(result).append(">").toString();

		if (m_keepHistory && history != null) {
			// the history itself is not written to XML
		}

		result = new StringBuffer().append(result).append("</performance-history>").toString();
		return result;
	}

	/**
	 * Invoked by history.
	 */
	protected abstract Serializable getValueForPerformanceHistory();

	public abstract void setThresholdsAndCheck(IThresholds thresholds);

}
