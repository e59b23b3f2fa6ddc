package com.sap.engine.library.monitor;

/**
 * There is only one type of a factory in the monitoring model, which allows the architecture of the monitoring tree to be changed. Only this factory can be used to create nodes.
 */

/**
 * The interface is the entry point for creating different types of nodes.
 * Currently, this interface is in this package for admin usage.
 *
 * The root of the monitoring tree is accessable using:<br>
 * IMonitorNode rootNode = MonitorBase.getRootNode()<br>
 * The sub tree for resource that are part of the kernel are accessible using:
 * IMonitorNode kernelRootNode = MonitorBase.getKernelRootNode()<br>
 * <br>
 * The sub tree for resource that are part of a service are accessible using:
 * IMonitorNode servicesRootNode = MonitorBase.getServicesRootNode()<br>
 * <br>
 * The sub tree for resource that are part of all applications deployed on the server are accessible using:
 * IMonitorNode applicationsRootNode = MonitorBase.getApplicationsRootNode()<br>
 */
public interface IMonitorObjectFactory {
	/**
	 * Root of the whole monitoring tree. The three getters below return the roots of its kernel,
	 * services and applications sub trees, as listed in the comment on this interface.
	 */
	public abstract IMonitorNode getRootNode();

	public abstract IMonitorNode getKernelRootNode();

	public abstract IMonitorNode getServicesRootNode();

	public abstract IMonitorNode getApplicationsRootNode();

	/**
	 * A set of listeners that are listening for registering/deregistering of listeners to monitor changes.
	 */
	public abstract IMonitorTreeListenerRegistry getMonitorTreeListenerRegistry();

	/**
	 * This is the general purpose monitor node. It has no special property but the ability to have subNodes.
	 */
	public abstract IMonitorNode createSimpleMonitorNode(String name,
			IMonitorNode parent) throws InvalidNameException;

    /**
	 * This is the general summary node. It has no special propert but the ability to have sub-nodes, which uses to add health state without a status.
	 */
	public abstract IMonitorNode createSummaryMonitorNode(String name,
			IMonitorNode parent) throws InvalidNameException;

	/**
	 * Should be used freequently to structure the tree.
	 * Summarizes logically related groups. Acts as the highest-level
	 * parent of one or nested structure
	 * <br>
	 *
	 * @wbp.parser.entryPoint
	 */
	public abstract IMonitorNode createObjectMonitorNode(String name,
			IMonitorNode parent) throws InvalidNameException;

	/**
	 * Can be used for passing some kind of string information to the IMonitorNode.
	 */
	public abstract IStringMonitorNode createStringMonitorNode(String name,
			IMonitorNode parent) throws InvalidNameException;

	/**
	 * This type of node is used to monitor the state of a particular "monitorable" object from
	 * a predefined set of state changes. The node knows the current state
	 * and the date of the recent change. It generates a change message about the state.
	 */
	public abstract IStateMonitorNode createStateMonitorNode(String name,
			IMonitorNode parent, String[] states, String[] explicatives,
			String[] colors) throws InvalidNameException;

	/**
	 * This type of node can be used to monitor the state of a particular "monitorable" object.
	 */
	public abstract IVariableStateMonitorNode createVariableStateMonitorNode(
			String name, IMonitorNode parent, boolean persistent)
			throws InvalidNameException;

	/**
	 * Table nodes are not intended for monitoring. Like every create method here, this one throws
	 * InvalidNameException for a name such as one containing '/', and the subclass
	 * NotUniqueNameException for a name that already exists at the same level.
	 */
	public abstract ITableMonitorNode createTableMonitorNode(String name,
			IMonitorNode parent) throws InvalidNameException;

	/**
	 * Property nodes hold static, constant values.
	 */
	public abstract IPropertiesMonitorNode createPropertiesMonitorNode(
			String name, IMonitorNode parent) throws InvalidNameException;

	/**
	 * Configuration nodes are returned through the same IPropertiesMonitorNode interface as
	 * property nodes.
	 */
	public abstract IPropertiesMonitorNode createConfigurationMonitorNode(
			String name, IMonitorNode parent) throws InvalidNameException;

	/**
	 * Version nodes also share the IPropertiesMonitorNode interface, like configuration nodes.
	 */
	public abstract IPropertiesMonitorNode createVersionMonitorNode(
			String name, IMonitorNode parent) throws InvalidNameException;

	/**
	 * Unlike the value nodes below, no IThresholds is passed here. The node's colors come from
	 * setColorForTrue and setColorForFalse instead.
	 */
	public abstract IBooleanMonitorNode createBooleanMonitorNode(String name,
			IMonitorNode parent) throws InvalidNameException;

	public abstract IAvailabilityMonitorNode createAvailabilityMonitorNode(
			String name, IMonitorNode parent, IThresholds thx)
			throws InvalidNameException;

	/**
	 * Numeric value nodes take an IThresholds, obtained from one of the createThresholds methods
	 * at the end of this interface.
	 */
	public abstract IIntegerMonitorNode createIntegerMonitorNode(String name,
			IMonitorNode parent, IThresholds thx) throws InvalidNameException;

	public abstract ILongMonitorNode createLongMonitorNode(String name,
			IMonitorNode parent, IThresholds thx) throws InvalidNameException;

	public abstract IFloatMonitorNode createFloatMonitorNode(String name,
			IMonitorNode parent, IThresholds thx) throws InvalidNameException;

	public abstract IDoubleMonitorNode createDoubleMonitorNode(String name,
			IMonitorNode parent, IThresholds thx) throws InvalidNameException;

	public abstract ICounterMonitorNode createCounterMonitorNode(String name,
			IMonitorNode parent, IThresholds thx) throws InvalidNameException;

	public abstract IFrequencyMonitorNode createFrequencyMonitorNode(
			String name, IMonitorNode parent, IThresholds thx)
			throws InvalidNameException;

	/**
	 * Use for reporting correctly/wrongly processed messages, reponse to request
	 * A value "30" is 30% of total 100% when combining monitor with a thresholds object. Summing up values yields the total.
	 */
	public abstract IQualityRateMonitorNode createQualityRateMonitorNode(
			String name, IMonitorNode parent, IThresholds thx)
			throws InvalidNameException;

	/**
	 * Duration nodes also take an IThresholds, like the other numeric nodes.
	 */
	public abstract IDurationMonitorNode createDurationMonitorNode(String name,
			IMonitorNode parent, IThresholds thx) throws InvalidNameException;

	/**
	 * <br>
	 *
	 * @wbp.parser.entryPoint
	 */
	public abstract ICacheMonitorNode createCacheMonitorNode(String name,
			IMonitorNode parent, IThresholds thx) throws InvalidNameException;

	/**
	 * <br>
	 *
	 * @wbp.parser.entryPoint
	 */
	public abstract IPoolMonitorNode createPoolMonitorNode(String name,
			IMonitorNode parent, IThresholds thx) throws InvalidNameException;

	/**
	 * Builds an IThresholds with normal and critical bounds; inconsistent bounds give
	 * MonitorException.
	 */
	public abstract IThresholds createThresholds(int lowerThreshold,
			int upperThreshold, int criticalLowThreshold,
			int criticalHighThreshold) throws MonitorException;

	/**
	 * Variant without the critical low and critical high bounds.
	 */
	public abstract IThresholds createThresholds(int lowerThreshold,
			int upperThreshold) throws MonitorException;

	/**
	 * The node listeners (which replaced the tree, admin and ccms listeners)
	 * are notified about the removal of the node and they deregister themselves from the nodes and their predecessors.
	 * The nodes are alse removed from the Document Object Model holded by the IMonitoringAdmin.
	 * @param toRemove The node to be removed.
	 * @param persistent boolean flag to indicate whether the object should be saved persistent.
	 */
	public abstract void uninstallMonitorNode(IMonitorNode toRemove,
			Boolean persistent);
}
