package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IVariableStateMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.MonitorException;

/**
 *	This class covers the functionality required for a variable state monitor
 * node. A variable state monitor isn't bound to a specific set of states, which
 * means that any states are accepted together with the given color.
 */
public class VariableStateMonitorNode
	extends CommonStateMonitorNode
	implements IVariableStateMonitorNode {


	/**
	 *	This constructor creates a new monitor node with the given name. If
	 *	the name is not allowed for a monitor node an InvalidNameException is
	 *	thrown.
	 */
	public VariableStateMonitorNode(String name)
		throws InvalidNameException {

		super(name);
	}


	/**
	 *	This constructor creates a new monitor node with the given name. If
	 *	the name is not allowed for a monitor node an InvalidNameException is
	 *	thrown.
	 */
	public VariableStateMonitorNode(String name, boolean explicitGreen)
		throws InvalidNameException {

		super(name, explicitGreen);
	}


	/**
	 *	This method sets the given state with the given color.
	 */
	public void setState(String state, int color)
		throws MonitorException {
		// The color is forwarded as given. Unlike StateMonitorNode, no state list is consulted, so
		// any state string can be set with any color the superclass accepts.
		super.setState(state, color);
	}


	/**
	 *	Returns the type of this monitor node.
	 */
	public int getTyp() {
		return S_TYPE_V_STATE;
	}

}
