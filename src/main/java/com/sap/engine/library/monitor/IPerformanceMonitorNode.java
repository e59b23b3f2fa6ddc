package com.sap.engine.library.monitor;

import com.sap.engine.library.monitor.history.IHistory;

/**
 * A node with a measured value that is checked against thresholds and can keep a history.
 */
public interface IPerformanceMonitorNode extends IMonitorNode {

	public abstract void setThresholds(IThresholds thresholds);

	public abstract IThresholds getThresholds();

	/**
	 * Sets the thresholds and checks the current value against them at once.
	 */
	public abstract void setThresholdsAndCheck(IThresholds thresholds);

	/**
	 * Returns the history, or null if no history is kept.
	 */
	public abstract IHistory getHistory();

	/**
	 * Starts or stops keeping the history, in memory or in the database.
	 */
	public abstract void setKeepingHistory(boolean keepHistory, int averagingMode, boolean isPersistent);

	public abstract boolean isKeepingHistory();

	public abstract void setAlertOnRed(boolean alert);

	public abstract boolean getAlertOnRed();

	public abstract int getAlertRelevantValueType();

	public abstract void setAlertRelevantValueType(int type);

	public abstract String getUnit();

	public abstract void setUnit(String unit);
}
