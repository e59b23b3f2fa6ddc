package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IStringMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

/**
 *	In this type of monitor node you can store a text, which is reported to
 *	the CCMS.
 */
public class StringMonitorNode
	extends AttributeMonitorNode
	implements IStringMonitorNode {


	// instance attributes

	// text of this node
	protected String m_text;


	/**
	 *	This constructor creates a new monitor node with the given name. If
	 *	the name is not allowed for a monitor node an InvalidNameException is
	 *	thrown.
	 */
	public StringMonitorNode(String name)
		throws InvalidNameException {

		super(name);
	}


	/**
	 *	Allows to set a new text.
	 */
	public void setText(String text) {
		// This is set before reporting, so getMostSignificantValueAsString returns the text from
		// now on, even a null one.
		hasReportedValue = true;
		m_text = text;
		m_lastChangeDate = System.currentTimeMillis();
		fireValueChangeEvent();
		CcmsConnector connector = CcmsConnector.getInstance();
		// The text and change date are kept locally in every case. They are reported only when a
		// connector instance exists and the group state is positive.
		if (connector != null && getGroupState() > STATE_INACTIVE) {
			connector.reportString(this, m_text);
		}
	}


	/**
	 *	Returns the content of this node.
	 */
	public String getText() {
		return m_text;
	}


	/**
	 *	Returns the type of this monitor node.
	 */
	public int getTyp() {
		return S_TYPE_STRING;
	}


	/**
	 *	Builds the XML structures representing the actual content of this
	 *	monitor as a XML fragment.
	 */
	protected String buildXmlStructures() {

		String result = "<attributes>";

		// add the text to the result
		result += getAttributeString("text", m_text);
		result += "</attributes>";
		return result;
	}


	/**
	 *	Builds the XML attributes representing the properties of this monitor
	 *	as a XML fragment, which can be put with the element tags.
	 */
	protected String buildXmlAttributes() {

		// A null text appears as the four characters null, because Java string concatenation
		// writes null that way.
		return " type=\"Text\" " +
			" text=\"" + m_text + "\"";
	}


	public String getMostSignificantValueAsString(){
		if (hasReportedValue){
			return m_text;
		}else{
			return NO_VALUE_HAS_BEEN_REPORTED_YET;
		}
	}

}
