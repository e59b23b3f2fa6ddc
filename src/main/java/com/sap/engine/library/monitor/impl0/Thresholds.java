package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.MonitorException;

import java.io.Serializable;

/**
 *	This class represents a threshold in the Web AS Monitoring Architecture.
 */
public class Thresholds
	implements Serializable, IThresholds {


	/**
	 * The threshold, where the value is transformed from green to yellow state
	 */
	private int m_thresholdFromGreenToYellow;


	/**
	 * The threshold, where the value is transformed from yellow to red state
	 */
	private int m_thresholdFromYellowToRed;


	/**
	 * The threshold, where the value is transformed from yellow to green
	 *  state
	 */
	private int m_thresholdFromYellowToGreen;



	/**
	 * The threshold, where the value is transformed from red to yellow state
	 */
	private int m_thresholdFromRedToYellow;


	/**
	 * The direction (increasing/decreasing) of the values of the thresholds
	 */
	private int m_direction = 0 /* unknown */;



	/**
	 *	This constructor initializes the direction and the thresholds.
	 */
	public Thresholds(int thresholdG2Y, int thresholdY2R)
		throws MonitorException {

		// Without separate return values, the way back uses the same thresholds. Thresholds(70,
		// 90) gives green to yellow 70, yellow to red 90, yellow to green 70 and red to yellow 90.
		this(thresholdG2Y, thresholdY2R, thresholdG2Y, thresholdY2R);
	}


	/**
	 *	This constructor initializes the direction and the thresholds.
	 */
	public Thresholds(int thresholdG2Y, int thresholdY2R, int thresholdY2G, int thresholdR2Y)
		throws MonitorException {

		// The fields must be set before calculateDirection, which reads them. The direction must
		// be known before checkConsistency, whose rules depend on it.
		m_thresholdFromGreenToYellow = thresholdG2Y;
		m_thresholdFromYellowToRed = thresholdY2R;
		m_thresholdFromYellowToGreen = thresholdY2G;
		m_thresholdFromRedToYellow = thresholdR2Y;
		calculateDirection();
		checkConsistency(thresholdG2Y, thresholdY2R, thresholdY2G, thresholdR2Y);
	}


	/**
	 *	This method sets the new threshold from green to yellow state. An
	 *	exception is thrown, if the argument is in conflict with the other
	 *	values.
	 */
	public void setThresholdFromGreenToYellow(int thresholdG2Y)
		throws MonitorException {

		// The check runs before the assignment, so a rejected value leaves the object unchanged.
		// The direction is not recalculated, so the new value must fit the direction fixed at
		// construction.
		checkConsistency(thresholdG2Y, m_thresholdFromYellowToRed, m_thresholdFromYellowToGreen, m_thresholdFromRedToYellow); 

		m_thresholdFromGreenToYellow = thresholdG2Y;
	}

	/**
	 *	This method returns the value of the threshold from green to yellow state.
	 */
	public int getThresholdFromGreenToYellow() {
		return m_thresholdFromGreenToYellow;
	}



	/**
	 *	This method sets the new threshold from yellow to green state. An
	 *	exception is thrown, if the argument is in conflict with the other
	 *	values.
	 */
	public void setThresholdFromYellowToGreen(int thresholdY2G)
		throws MonitorException {

		checkConsistency(m_thresholdFromGreenToYellow, m_thresholdFromYellowToRed, thresholdY2G, m_thresholdFromRedToYellow); 

		m_thresholdFromYellowToGreen = thresholdY2G;
	}

	/**
	 *	This method returns the value of the threshold from yellow to green
	 *  state.
	 */
	public int getThresholdFromYellowToGreen() {
		return m_thresholdFromYellowToGreen;
	}




	/**
	 *	This method sets the new threshold from yellow to red state. An
	 *	exception is thrown, if the argument is in conflict with the other
	 *	values.
	 */
	public void setThresholdFromYellowToRed(int thresholdY2R)
		throws MonitorException {

		checkConsistency(m_thresholdFromGreenToYellow, thresholdY2R, m_thresholdFromYellowToGreen, m_thresholdFromRedToYellow); 

		m_thresholdFromYellowToRed = thresholdY2R;
	}

	/**
	 *	This method returns the value of the threshold from yellow to red state.
	 */
	public int getThresholdFromYellowToRed() {
		return m_thresholdFromYellowToRed;
	}



	/**
	 *	This method sets the new threshold from red to yellow state. An
	 *	exception is thrown, if the argument is in conflict with the other
	 *	values.
	 */
	public void setThresholdFromRedToYellow(int thresholdR2Y)
		throws MonitorException {

		checkConsistency(m_thresholdFromGreenToYellow, m_thresholdFromYellowToRed, m_thresholdFromYellowToGreen, thresholdR2Y); 

		m_thresholdFromRedToYellow = thresholdR2Y;
	}

	/**
	 *	This method returns the value of the threshold from red to yellow state.
	 */
	public int getThresholdFromRedToYellow() {
		return m_thresholdFromRedToYellow;
	}



	/**
	 *	Returns the direction of the threshold: 1 for increasing values and
	 *  -1 for decreasing values.
	 */
	public int getDirection() {
		return m_direction;
	}


	/**
	 *	Equality of Thresholds objects is based on the four threshold values.
	 */
	public boolean equals(Object other) {
		// The getClass test makes a subclass instance unequal to a plain Thresholds with the same
		// values. The direction is not compared, since it follows from the values.
		return (other instanceof Thresholds && getClass().equals(other.getClass()) &&
			m_thresholdFromGreenToYellow == ((Thresholds)other).getThresholdFromGreenToYellow() &&
			m_thresholdFromYellowToRed  == ((Thresholds)other).getThresholdFromYellowToRed() &&
			m_thresholdFromYellowToGreen  == ((Thresholds)other).getThresholdFromYellowToGreen() &&
			m_thresholdFromRedToYellow  == ((Thresholds)other).getThresholdFromRedToYellow());
	}


	/**
	 *	Returns the hash code of the threshold object. It uses the hash codes
	 *  of the threshold parameters.
	 */
	public int hashCode() {
		// The XOR of the four thresholds, so equal objects get equal hashes.
		return m_thresholdFromGreenToYellow ^ m_thresholdFromYellowToRed ^ m_thresholdFromYellowToGreen ^ m_thresholdFromRedToYellow;
	}


	/**
	 *	Returns a string representation of the Thresholds object.
	 */
	public String toString() {
		// Any direction other than 1 prints as DOWN, here and in toXml.
		return
			"(" + ((m_direction == 1) ? "UP" : "DOWN") + ", " + m_thresholdFromGreenToYellow + ", " + m_thresholdFromYellowToRed + ", " + m_thresholdFromYellowToGreen + ", " + m_thresholdFromRedToYellow + ")";
	}


	/**
	 *	Calculates the direction of the thresholds.
	 */
	protected void calculateDirection()
		throws MonitorException {

		// Values increase when green to yellow lies below red to yellow, e.g. 70 < 90. Equal
		// values give no direction and are rejected.
		if (m_thresholdFromGreenToYellow < m_thresholdFromRedToYellow) {
			m_direction = 1;
		}
		else if (m_thresholdFromGreenToYellow > m_thresholdFromRedToYellow) {
			m_direction = -1;
		}
		else {	throw new MonitorException("The following thresholds  are inconsistent: green to yellow - " + m_thresholdFromGreenToYellow + ", yellow to red - " + m_thresholdFromYellowToRed + ", red to yellow - " + m_thresholdFromRedToYellow + ", yellow to green - " + m_thresholdFromYellowToGreen + "."); }
	}


	/**
	 *	This method checks the consistency of the given thresholds (by taking
	 *	into account the currently state of <em>m_direction</em>). If one of the
	 *	conditions isn't satisfied a <em>MonitorException</em> is thrown.
	 */
	protected void checkConsistency(int gTy, int yTr, int yTg, int rTy)
		throws MonitorException {

		boolean consistent = true;

		// For increasing values the order must be yellow to green <= green to yellow < red to
		// yellow <= yellow to red, e.g. 60, 70, 80, 90. Any other direction uses the mirrored
		// rule, e.g. 40, 30, 20, 10 in the same order.
		if (m_direction == 1) {
			if (gTy < yTg || rTy <= gTy  || yTr < rTy) {
				consistent = false;
			}
		}
		else {
			if ((gTy > yTg) || (rTy >= gTy) || (yTr > rTy)) {
				consistent = false;
			}
		}

		if (consistent == false) {
			throw new MonitorException("The following thresholds  are inconsistent: green to yellow - " + m_thresholdFromGreenToYellow + ", yellow to red - " + m_thresholdFromYellowToRed + ", red to yellow - " + m_thresholdFromRedToYellow + ", yellow to green - " + m_thresholdFromYellowToGreen + ".");
		}
	}


	/**
	 *	This method returns the contents of this object as a XML fragment.
	 */
	public String toXml() {
		return
			"<threshold" + " direction=\"" + ((m_direction == 1) ? "UP" : "DOWN") + "\"" + " greenToYellow=\"" + m_thresholdFromGreenToYellow + "\"" + " yellowToRed=\"" + m_thresholdFromYellowToRed + "\"" + " yellowToGreen=\"" + m_thresholdFromYellowToGreen + "\"" + " RedToYellow=\"" + m_thresholdFromRedToYellow + "\"" + "/>";
	}

}
