package com.sap.engine.library.monitor;

/**
 * The four transition values between green, yellow and red, and the direction in which the values
 * get worse.
 */
public interface IThresholds {

	public abstract int getThresholdFromGreenToYellow();

	public abstract int getThresholdFromYellowToRed();

	public abstract int getThresholdFromYellowToGreen();

	public abstract int getThresholdFromRedToYellow();

	/**
	 * Returns 1 when higher values are worse and -1 when lower values are worse.
	 */
	public abstract int getDirection();

	public abstract void setThresholdFromGreenToYellow(int threshold) throws MonitorException;

	public abstract void setThresholdFromYellowToRed(int threshold) throws MonitorException;

	public abstract void setThresholdFromYellowToGreen(int threshold) throws MonitorException;

	public abstract void setThresholdFromRedToYellow(int threshold) throws MonitorException;

	/**
	 * Returns the thresholds as a XML fragment.
	 */
	public abstract String toXml();
}
