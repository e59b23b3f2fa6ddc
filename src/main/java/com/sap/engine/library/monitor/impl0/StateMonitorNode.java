package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IStateMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.MonitorException;

/**
 *	This class covers the functionality required for a state monitor node.
 */
public class StateMonitorNode
	extends CommonStateMonitorNode
	implements IStateMonitorNode {


	// instance attributes

	// the states which are considered red, yellow and green
	protected String[] m_redStates = new String[] { };
	protected String[] m_yellowStates = new String[] { };
	protected String[] m_greenStates = new String[] { };


	/**
	 *	This constructor creates a new monitor node with the given name. If
	 *	the name is not allowed for a monitor node an InvalidNameException is
	 *	thrown.
	 */
	public StateMonitorNode(String name)
		throws InvalidNameException {

		super(name);
	}


	/**
	 *	This constructor creates a new monitor node with the given name. If
	 *	the name is not allowed for a monitor node an InvalidNameException is
	 *	thrown.
	 */
	public StateMonitorNode(String name, boolean explicitGreen)
		throws InvalidNameException {

		super(name, explicitGreen);
	}


	/**
	 *	Sets the red states. A red state is a state that is interpreted as an
	 *	error by CCMS.
	 */
	public void setRedStates(String[] redStates) {
		// A null argument becomes an empty array, so no state matches it and determineColor
		// returns 0 for it. The passed array is kept without a copy.
		m_redStates = redStates;
		if (redStates == null) { m_redStates = new String[0]; }
	}


	/**
	 *	Sets the green states. A green state is a state that is interpreted as an
	 *	OK state by CCMS.
	 */
	public void setGreenStates(String[] greenStates) {
		m_greenStates = greenStates;
		if (greenStates == null) { m_greenStates = new String[0]; }
	}


	/**
	 *	Sets the yellow states. A yellow state is a state that is interpreted as a
	 *	warning by CCMS.
	 */
	public void setYellowStates(String[] yellowStates) {
		m_yellowStates = yellowStates;
		if (yellowStates == null) { m_yellowStates = new String[0]; }
	}


	/**
	 *	Returns an array of strings containing the red states.
	 */
	public String[] getRedStates() {
		// The stored array itself is returned, so changing its elements changes the colors that
		// determineColor yields.
		return m_redStates;
	}


	/**
	 *	Returns an array of strings containing the green states.
	 */
	public String[] getGreenStates() {
		return m_greenStates;
	}


	/**
	 *	Returns an array of strings containing the yellow states.
	 */
	public String[] getYellowStates() {
		return m_yellowStates;
	}


	/**
	 *	Sets the state. Its color is determined from the configured red,
	 *	yellow and green states.
	 */
	public void setState(String state)
		throws MonitorException {

		// A state missing from all three lists is set with color 0.
		super.setState(state, determineColor(state));
	}


	/**
	 *	Returns the type of this monitor node.
	 */
	public int getTyp() {
		return S_TYPE_STATE;
	}


	/**
	 *	This method returns the color for the passed State (3 red, 2 yellow,
	 *	1 green). If the state is unknown, 0 is returned. The red states are
	 *	checked first, then the yellow and the green ones.
	 */
	public int determineColor(String state) {
		// A null state never matches and yields 0.
		if (state == null) {
			return S_COLOR_WHITE;
		}
		else {
			// go through red state array
			for (int i=0; m_redStates != null && i < m_redStates.length; i++) {
				if (state.equals(m_redStates[i])) {
					return S_COLOR_RED;
				}
			}
			// check yellow
			for (int i=0; m_yellowStates != null && i < m_yellowStates.length; i++) {
				if (state.equals(m_yellowStates[i])) {
					return S_COLOR_YELLOW;
				}
			}
			// check green
			for (int i=0; m_greenStates != null && i < m_greenStates.length; i++) {
				if (state.equals(m_greenStates[i])) {
					return S_COLOR_GREEN;
				}
			}
			return S_COLOR_WHITE;
		}
	}

}
