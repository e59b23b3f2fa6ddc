package com.sap.engine.library.monitor;

import java.io.Serializable;
import java.util.Date;

/**
 * Top interface, which applies to all types of monitor nodes.
 */

public interface IMonitorNode extends Serializable {

	/* type IDs for JAVA Primitive types */
	/**
	 * The node is of a system type e.g. system root node.
	 * No explicit/direct interaction with the user is implied.
	 */
	public static final int S_TYPE_NONE = 0;
	/**
	 * The node is of java type int.
	 */
	public static final int S_TYPE_INTEGER = 1;
	/**
	 * The node is of java type long.
	 */
	public static final int S_TYPE_LONG = 2;
	/**
	 * The node is of java type double.
	 */
	public static final int S_TYPE_DOUBLE = 3;
	/**
	 * The node is of java type float.
	 */
	public static final int S_TYPE_FLOAT = 4;
	/**
	 * The node is of java type boolean.
	 */
	public static final int S_TYPE_BOOLEAN = 5;
	/**
	 * The node is of java type String.
	 */
	public static final int S_TYPE_STRING = 6;

	/* type IDs for COMPLEX types */
	/**
	 * The node is of compound (table) type.<br>
	 * This node is not intended for monitoring.
	 */
	public static final int S_TYPE_TABLE = 7;
	/**
	 * The node is of compound (pool) type.
	 */
	public static final int S_TYPE_POOL = 8;
	/**
	 * The node is of circuit (state machine) type.
	 * It covers a predefined set of states.
	 */
	public static final int S_TYPE_STATE = 9;
	/**
	 * The node is of circuit (state machine) type.
	 *
	 * This variation allows an MSA to define new states, or modify set
	 * of states at runtime
	 */
	public static final int S_TYPE_V_STATE = 10;
	/**
	 * The node is of cache type.
	 */
	public static final int S_TYPE_CACHE = 11;

	/**
	 * The node is of counter (cumulative) type.
	 */
	public static final int S_TYPE_COUNTER = 12;
	/**
	 * The node is of frequency type.
	 */
	public static final int S_TYPE_FREQUENCY = 13;

	/**
	 * The node is of quality rate type.
	 */
	public static final int S_TYPE_QUALITY_RATE = 14;
	/**
	 * The node is of availability type.
	 */
	public static final int S_TYPE_AVAILABILITY_RATE = 15;

	/* type IDs for PROPERTY types */
	/**
	 * The node is of property (collection of static[constant] values) type.
	 * Use for sequential numbers
	 */
	public static final int S_TYPE_PROPERTY_LIST = 16;
	/**
	 * The node is of duration type.
	 */
	public static final int S_TYPE_DURATION = 17;

	/**
	 * The node is of configuration type.
	 */
	public static final int S_TYPE_CONFIGURATION = 18;
	/**
	 * The node is of version (collection of values) type.
	 */
	public static final int S_TYPE_VERSION = 19;
	/**
	 * The node is of summary type.
	 */
	public static final int S_TYPE_SUMMARY = 20;

	/* color IDs */
	/**
	 * The white color is set to nodes that appear on the screen as nodes with no status (white color).
	 * Recommended for information (non-Thresholds) nodes.
	 *
	 */
	public static final int S_COLOR_WHITE = 0;

	/**
	 * The green color is set to nodes that appear on the screen as nodes with status OK (green color).
	 */
	public static final int S_COLOR_GREEN = 1;

	/**
	 * The yellow color is set to nodes that appear on the screen as nodes with WARNING status
	 * (yellow color).
	 * <p>
	 * Currently, this color should <b>not be used</b>.
	 */
	public static final int S_COLOR_YELLOW = 2;

	/**
	 * The red color is set to nodes that appear on the screen as nodes with status ERROR (red color).
	 */
	public static final int S_COLOR_RED = 3;

	/**
	 * Used for setting parameters which vary with the period type.
	 * The value is required on methods that need to be differesntiated
	 * for the period type
	 */
	public static final int MINUTE = 0;
	/**
	 * The period unit hour.
	 */
	public static final int HOUR = 1;
	/**
	 * The period unit day.
	 */
	public static final int DAY = 2;

	// type of data collection
	public static final int POLLED_BY_MONITOR = 0;
	/**
	 * Values for setDataCollectionType and getDataCollectionType; their meaning is described on
	 * getDataCollectionType.
	 */
	public static final int TRIGGERED_BY_RESOURCE = 1;
	/**
	 * Used for non volatile nodes, according to the getDataCollectionType comment.
	 */
	public static final int PUSHED_BY_RESOURCE = 2;

		/* Substitution values type */
	public static final String NO_VALUE_HAS_BEEN_REPORTED_YET = "No value has been reported yet";

	/**
	 * Reaction for setReactOnCollectionFailure that unregisters the node when data collection fails.
	 */
	public static final int UNREGISTER_MONITOR = 3;
	/**
	 * Reaction value that leaves the node registered when data collection fails, as opposed to
	 * UNREGISTER_MONITOR.
	 */
	public static final int IGNORE = 4;


	/**
	 * Returns all accessible subnodes of the current node.
	 *
	 * @return an array of all subnodes accessible for the node.
	 */
	public abstract IMonitorNode[] getSubNodes();

	/**
	 * Returns a subnode that has the name specified.
	 *
	 * @param name the name of the requested subnode.
	 *
	 * @return the subnode with the specified name or "null", if
	 * a subnode with this name does not exist below the node for which the method
	 * was called.
	 */

	public abstract IMonitorNode subNodeWithName(String name);

	/**
	 * Returns the parent of the node.
	 *
	 * @return the node's parent.
	 */
	public abstract IMonitorNode getParent();

	/**
	 * Adds a subnode below the node for which this method is called. Throws
	 * an exception, if another subnode with the same name already exists.
	 */

	public abstract void addSubNode(IMonitorNode newSubNode);

	/**
	 * Removes the node for which this method was called and all of its subnodes.
	 * The method automatically sends notification messages to the web browser to
	 * update the displayed tree.
	 * @param saveFlag boolean flag to indicate whether the object should be serialized.
	 */
	public abstract void remove(Boolean saveFlag);

	/**
	 * Remove the specified object from the sub node collection of the node
	 * for which this method is called but does not remove the parent object.
	 * The method automatically submits a notification message to the web browser to
	 * update the displayed tree.
	 */


	public abstract void removeSubNode(IMonitorNode toRemove);

	/**
	 * Returns the name of the node specified when creating it. This is the name displayed in the tree.
	 */

	public abstract String getName();

	/**
	 * Sets a new display name (without affecting the path) of the node.
	 */

	public abstract void setName(String str);

	/**
	 * Sets a new text description of the node.
	 */

	public abstract void setDescription(String str);

	/**
	 * Returns the text description of the node. If there is a resource string ID
	 * of the description assigned to the node, it returns the value of this ID.
	 * Otherwise, it returns the text description entered for the node.
	 */

	public abstract String getDescription();

	/**
	 * You can associate an ID (which returns a value from Locazlization)
	 * to the node that overwrites the description for the node.
	 */
	public abstract void setDescriptionID(String id);

	/**
	 * Returns the ID of the resource string of the node.
	 */
	public abstract String getDescriptionID();

	/**
	 * Sets a new string as the value of the node's depending on analysis,
	 * which is defined by the tool for data analysis based on monitoring data.
	 */
	public abstract void setAnalysisMethod(String analysisMethod);

	/**
	 * Returns the string stored by setAnalysisMethod.
	 */
	public abstract String getAnalysisMethod();

	/**
	 * Sets a new string as the value of the node's depending on the autoreaction,
	 * which is defined by the tool that extends the monitoring product specific
	 * reactions "off screen".
	 * Some examples are sending SNMP traps, Email, automatic server start on fails, etc.
	 */
	public abstract void setAutoreactionMethod(String autoreaction);

	/**
	 * Returns the string stored by setAutoreactionMethod.
	 */
	public abstract String getAutoreactionMethod();

	/**
	 * Defines a node as non-persistent. Restarting the server deletes a "non-persistent"
	 * node from the tree, along with all of its subnodes.
	 */
	public abstract void setVolatile(boolean flag);

	/**
	 * Returns "true", if a node is defined as "non-persistent".
	 */
	public abstract boolean isVolatile();

	/**
	 * Stores the owner string of the node. It is read back through getOwner.
	 */
	public abstract void setOwner(String owner);

	/**
	 * Returns the string stored by setOwner.
	 */
	public abstract String getOwner();

	/**
	 * Stores the configuration group string of the node. It is read back through
	 * getConfigurationGroup.
	 */
	public abstract void setConfigurationGroup(String group);

	/**
	 * Returns the string stored by setConfigurationGroup.
	 */
	public abstract String getConfigurationGroup();

	/**
	 * Returns the type of the node, as defined in Monitoring API.
	 */
	public abstract int getTyp();

	/**
	 * Returns the time at which the node was added to the tree.
	 */
	public abstract Date getCreationTime();

	/**
	 * Returns the time of the last change of the node.
	 */
	public abstract Date getLastChangeDate();

	/**
	 * Returns the flag stored by setConfigured.
	 */
	public abstract boolean isConfigured();

	/**
	 * Sets the flag returned by isConfigured.
	 */
	public abstract void setConfigured(boolean value);

	/**
	 * Returns the current color of the node. This is the highest state
	 * of this node or of all of its subnodes.
	 */
	public abstract int getStatusColor();

	/**
	 * Defines the path within the tree from the root to the node for which
	 * this method is called. Works only if a node is assigned to a specific parent.
	 */
	public abstract void setPath();

	/**
	 * Returns the path from the root to the current node.
	 */
	public abstract String getPath();

	/**
	 * Returns a string containing an XML description of the node.
	 */
	public abstract String toXml();

	/* Communication between node and management console */
	public abstract void addToCcms();

	/**
	 * Registers a listener to collect all changes in this node's value.
	 */
	public abstract void registerEventListener(IValueChangeListener listener);

	/**
	 * Undoes the registration of the listener specified as a parameter.
	 */
	public abstract void unregisterEventListener(IValueChangeListener listener);

	/**
	 * Returns the most significant value of this node. The node decides which
	 * of the values is the most significant one. If more than one value is considered
	 * significant, it returns a comma-separated list of all values that were given as
	 * a single string.
	 */
	public abstract String getMostSignificantValueAsString();

	/**
	 * Registers a listener, which is responsible for all lifecycle-related
	 * data of operations on the node.
	 */
	public abstract void registerNodeListener(IMonitorNodeListener listener);

	/**
	 * Returns "true" if this node has ever reported a value.
	 */
	public abstract boolean getHasReportedValue();

	/**
	 * Returns the value of the period type ID IMonitorNode.MINUTE and IMonitorNode.HOUR
	 */
	public abstract int getPeriodUnit();

	/**
	 * Used for setting the period type of a node.
	 */
	public abstract void setPeriodUnit(int periodUnit);

	/**
	 * Returns the period value of a node.
	 */
	public abstract int getPeriodValue();

	/**
	 * Used to set a period value to a node.
	 */
	public abstract void setPeriodValue(int periodValue);

	/**
	 * Returns the type of data collection.
	 *
	 * allowed values:
	 *
	 * @return POLLED_BY_MONITOR: The data collection of this node resides in the kernel and is performed by the monitor using the monitor parameterization.
	 * @return TRIGGERED_BY_RESOURCE: This type of nodes notifies the monitor when the data to a node have been changed. Only registered listeners (managers) are reported.
	 * @return PUSHED_BY_RESOURCE : The MSA forces the monitor to collect data of this node. Used for non volatile nodes.
	 */
	public abstract int getDataCollectionType();

	/**
	 * Sets the type of data collection (according to the allowed value).
	 * For more information see getDataCollectionType().
	 */
	public abstract void setDataCollectionType(int dataCollectionType);

	/**
	 * Returns the reaction to a failure in data collection for a node.
	 */
	public abstract int getReactOnCollectionFailure();

	/**
	 * Takes values - UNREGISTER_MONITOR - IGNORE
	 */
	public abstract void setReactOnCollectionFailure(int value);

	/**
	 * Returns the current color of the node relative to limits and upper and lower bounds.
	 */
	public abstract int getColor();

	/**
	 * The color of the node is calculated. Should be used when the value of the node has been changed
	 * or the internal MIN/MAX value has been updated and the highest color needs to be recalculated
	 */
	public abstract void setColor();	// get color for updating held value

	/**
	 * Returns the current group state relative to the status colors of the children of a node.
	 *
	 * Allowed values:
	 * - S_COLOR_RED
	 * - S_COLOR_YELLOW
	 * - S_COLOR_GREEN
	 */
	public abstract int getGroupState();
}
