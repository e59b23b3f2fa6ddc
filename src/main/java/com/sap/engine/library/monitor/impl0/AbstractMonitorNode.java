package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorNodeListener;
import com.sap.engine.library.monitor.IValueChangeListener;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.ValueChangeEvent;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents an arbitrary node in the monitor tree
 * structure. Even an End-Node can be saved as AbstractMonitorNode.
 * The AbstractMonitorNode holds the logic for root, parent, sub-
 * nodes and adminstrated metadata.
 */
public abstract class AbstractMonitorNode implements IMonitorNode, Comparator {
	
	/**
	 * Description ID, description and configuration group given to the root node built by
	 * createRootInstance.
	 */
	private final static String ENGINE_DESCRIPTION_ID = "J2EE engine root";
	private final static String ENGINE_DESCRIPTION = "Root of the J2EE engine";
	private final static String ENGINE_CONFIG_GROUP = "SAP_J2EE_Engine";

	/**
	 * addToCcms registers a node only when its group state is above STATE_INACTIVE.
	 */
	public static final int STATE_NOT_SET = -1;
	public static final int STATE_INACTIVE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_USED = 2;

	protected static final Location location = Location.getLocation("com.sap.engine.library.monitor");

	protected transient Vector m_subnodes = new Vector();		  // holds the reference to the child nodes of this node
	protected transient IMonitorNode m_parent = null;	  // the parent monitor node (if existing)

	protected String m_name = "";					  // Name of the monitor node
	
	protected boolean m_isConfigured = false; 				  // true, when the node is a part of the static tree
	protected long m_creationTime;					  // Date of creation of this monitor node
	protected long m_lastChangeDate = System.currentTimeMillis();				  // Date of last change to this monitor node
	protected String m_description = "";			      // A description of the monitor node -> not every node must have a description, but should
	private   String descriptionID = "";               // the monitor nodes descriptionID in XML
	private   String configurationGroup = "";          // configuration group is the name of a set of monitor nodes
                                                  // that belong to a logical unit.
	protected int m_color = S_COLOR_WHITE;		      // the status color of the node

	protected transient Vector m_changeListener;  // the collection for all IValueChangeListener-objects registered for this node 
	protected transient Vector nodeListeners;

	protected String owner;                       // owner of this monitor node

	private boolean volatility;

	protected static String EOL = System.getProperty("line.separator");
	/**
	 * Created lazily by getRootInstance and cleared by deleteRootInstance.
	 */
	protected static volatile IMonitorNode s_instance = null;    // Holds the reference to the singleton root instance.
	protected String path; 								// full path of monitor node
	public boolean hasReportedValue = false;

	private int dataCollectionType;
	private int reactOnCollectionFailure;
	private int periodValue;
	private int periodUnit;
	private String analysisMethod;
	private String autoreactionMethod;
	protected int groupState = STATE_NOT_SET;


	/**
	 * A null or empty name is rejected with InvalidNameException.
	 */
	public AbstractMonitorNode(String name) throws InvalidNameException {
		if (name == null || name.length() == 0){
			throw new InvalidNameException();
		}
		m_name = name;
		m_creationTime = System.currentTimeMillis();
		m_lastChangeDate = m_creationTime; //date has not changed yet

		m_changeListener = new Vector(0);
		nodeListeners = new Vector();
	}

	
	
    
    /**
     * for serialization
     */
    protected AbstractMonitorNode() {
        // System.getProperty returns null when the property is absent, so EOL is never null after
        // this constructor.
        if (EOL == null) {
            EOL = "";
        }
        m_changeListener = new Vector(0);
        nodeListeners = new Vector();
    }


	
	/* (non-Javadoc)
	 * @see IMonitorNode#getSubNodes()
	 */
	public IMonitorNode[] getSubNodes() {
		int len = m_subnodes.size();


		// The node itself is the comparator, so sub-nodes come back ordered by name. The sort is
		// stable and keeps every sub-node, so nodes with equal names stay in the order added.
		ArrayList sorted = new ArrayList(len);

		//add all sub-nodes in a list and sort it
		for (int i=0; i<len; i++) {
			sorted.add(m_subnodes.elementAt(i));
		}
		Collections.sort(sorted, this);


		Iterator sortedIter = sorted.iterator();
		IMonitorNode[] tempNodes = new IMonitorNode[len];

		int p = 0;
		//add all sorted elements from set to the array
		while(sortedIter.hasNext()) {
			tempNodes[p] = (IMonitorNode) sortedIter.next();
			p++;
		}

		return tempNodes;
	}


	/* (non-Javadoc)
	 * @see IMonitorNode#subNodeWithName(String)
	 */
	public IMonitorNode subNodeWithName(String name) {
		//search from the end, where the most recently added nodes are
		for (int i = m_subnodes.size() - 1; i >= 0; i--) {
			// Scanning from the end means that among equal names the most recently added sub-node
			// wins.
			if (((IMonitorNode) m_subnodes.elementAt(i)).getName().equals(name)) {
				return (IMonitorNode) m_subnodes.elementAt(i);
			}
		}
		return null;
	}


	/**
	* This method gives access to the parent node.
	* @return IMonitorNode  The parent node (null, if this node is the root node).
	*/
	public IMonitorNode getParent() {
		return m_parent;
	}


	/* (non-Javadoc)
	 * @see IMonitorNode#addSubNode(IMonitorNode)
	 */
	public synchronized void addSubNode(IMonitorNode subNode){
		// add node 
		m_subnodes.addElement(subNode);

		// set parent 
		((AbstractMonitorNode)subNode).m_parent = this;
		subNode.setPath();
		
		// No duplicate check is made. The sub-node must be an AbstractMonitorNode for the parent
		// link above, and its path and the listeners follow only once that link is in place.
		MonitorTreeStructureChangeEvent event;
		event = new MonitorTreeStructureChangeEvent(this, true);
		MonitorTreeListenerRegistry.getInstance().processStructureChange(event);
	}

	

	/* (non-Javadoc)
	 * @see IMonitorNode#remove()
	 */
	public synchronized void remove(Boolean isRemovedFromCcmsPersistence) {

		// Only leaf nodes can be removed; a node with children stays in the tree and in CCMS.
		if (getSubNodes().length > 0) {
			// if the monitor node has subnodes (children) it cannot be removed.
			if (location.beWarning()) {
				location.warningT("Monitor node ["+ this.getPath() + "] has sub-nodes (children nodes) thus cannot be removed.");
			}
			return;
		}

		// CCMS deregistration runs before the node is unlinked from its parent, and node listeners
		// are released last.
		removeFromCcms(isRemovedFromCcmsPersistence);		
		removeFromMonitorTree();
		
		Iterator it = nodeListeners.iterator();
		while(it.hasNext()){
		     ((IMonitorNodeListener)it.next()).unregister();
		 }		
		
	}
	

	/**
	 * Removes every sub-node whose name equals the name of the given node.
	 * @param subNode - the node to remove.
	 */
	public void removeSubNode(IMonitorNode subNode) {
		// Matching is by name, so every child with that name is removed, except those that have
		// sub-nodes of their own. Passing null lets each child's volatile flag decide CCMS
		// persistence.
		IMonitorNode[] subNodes = getSubNodes();
		for(int i=0; i<subNodes.length; i++){
			if(subNodes[i].getName().equals(subNode.getName())){
				subNodes[i].remove(null);
			}
		}
	}


	/**
	 * @see IMonitorNode#getName() 
	 */
	public String getName(){
		return m_name;
	}


	/**
	 * @see IMonitorNode#setName() 
	 */
	public void setName(String name){
		m_name = name;
	}


	/**
	 * @see IMonitorNode#setDescription(java.lang.String) 
	 */
	public void setDescription(String description) {
		m_description = description;
	}


	/**
	 * @see IMonitorNode#getDescription() 
	 */
	public String getDescription() {
		return m_description;
	}

	/**
	 * @see IMonitorNode#setDescriptionID 
	 */
	public void setDescriptionID(String id) {
		if (id == null) {
			descriptionID = "";
		} else {
			descriptionID = id;
		}
	}

	/**
	 * @see IMonitorNode#getDescriptionID 
	 */
	public String getDescriptionID() {
		return descriptionID;
	}

	/**
	 * @see IMonitorNode#getAnalysisMethod() 
	 */
	public String getAnalysisMethod() {
		return this.analysisMethod;
	}
	
	/**
	 * @see IMonitorNode#setAnalysisMethod :
	 */
	public void setAnalysisMethod(String analysisMethod) {
		this.analysisMethod = analysisMethod;
	}
	
	/**
	 * @see IMonitorNode#getAutoreactionMethod() 
	 */
	public String getAutoreactionMethod() {
		return this.autoreactionMethod;
	}
	
	/**
	 * @see IMonitorNode#setAutoreactionMethod()
	 */
	public void setAutoreactionMethod(String autoreactionMethod) {
		this.autoreactionMethod = autoreactionMethod;
	}


	/**
	 * @see IMonitorNode#setVolatile(boolean)
	 */
	public void setVolatile(boolean volatility) {
		this.volatility = volatility;
	}


	/**
	 * @see IMonitorNode#isVolatile() 
	 */
	public boolean isVolatile() {
		return volatility;
	}


	/**
	 * @see IMonitorNode#setOwner(java.lang.String) 
	 */
	public void setOwner(String nodeOwner) {
		owner = nodeOwner;
	}


	/**
	 * @see IMonitorNode#getOwner() 
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @see IMonitorNode#setConfigurationGroup 
	 */
	public void setConfigurationGroup(String group) {
		if (group == null) {
			configurationGroup = "";
		} else {
			configurationGroup = group;
		}
	}

	/**
	 * @see IMonitorNode#getConfigurationGroup 
	 */
	public String getConfigurationGroup() {
		return configurationGroup;
	}
	
    public void addToCcms()
    {
        CcmsConnector connector = CcmsConnector.getInstance();
        // Nodes with STATE_NOT_SET or STATE_INACTIVE are not registered, and a missing connector
        // is skipped.
        if (connector != null && this.getGroupState() > STATE_INACTIVE) {
			connector.registerNode(this);        	
        }        
    }


	/**
	 * @see IMonitorNode#getTyp() 
	 */
	public int getTyp() {
		return S_TYPE_NONE;
	}


	/**
	 * @see IMonitorNode#getCreationTime() 
	 */
	public Date getCreationTime() {
		return new Date(m_creationTime);
	}


	/**
	 * @see IMonitorNode#getLastChangeDate() 
	 */
	public Date getLastChangeDate() {
		return new Date(m_lastChangeDate);
	}


	/**
	 * @see IMonitorNode#isConfigured() 
	 */
	public boolean isConfigured() {
		return m_isConfigured;
	}


	/**
	 * @see IMonitorNode#setConfigured() 
	 */
	public void setConfigured(boolean isConfigured) {
		m_isConfigured = isConfigured;
	}

	
	public int getStatusColor() {
		// Attribute nodes report their own color. Every other node reports the highest color among
		// its sub-nodes, recursively, or 0 when it has none.
		if(this instanceof AttributeMonitorNode) {
			return m_color;
		}
		
		int color = S_COLOR_WHITE;

		IMonitorNode[] subNodes = this.getSubNodes();
		for(int i = 0; i < subNodes.length; i++) {
			int subColor = subNodes[i].getStatusColor();
			
			if(subColor > color) {
				color = subColor;
			}
		}
		
		return color;
		
	}
	
	
	public void setColor() {
		m_color = getStatusColor();
	}

	

	/**
	 * @see IMonitorNode#getColor() 
	 */
	public int getColor() {
		return m_color;
	}
	
	public void changeColorToWhite() {		
		// Only inactive groups are reset to white; other states keep their color.
		if(this.getGroupState() == STATE_INACTIVE) {
			m_color = S_COLOR_WHITE;
		}		
	}
	
	
	public String getPath() {
		return this.path;
	}
	
	
	public void setPath() {
		// The parent's path must already be set. The root gets "/", a child of the root gets "/A",
		// and deeper nodes get "/A/B"; the length check avoids a double slash under the root.
		if (this.m_parent == null) {
			this.path = "/";
		} else {
			if (this.m_parent.getPath().length() == 1) {
				StringBuffer pathStr = new StringBuffer(this.m_parent.getPath().length()+this.m_name.length());
				pathStr.append(this.m_parent.getPath());
				pathStr.append(this.m_name);
				this.path = pathStr.toString();				
			} else {
				StringBuffer pathStr = new StringBuffer((this.m_parent.getPath().length()+this.m_name.length()+1));
				pathStr.append(this.m_parent.getPath());
				pathStr.append("/");
				pathStr.append(this.m_name);
				this.path = pathStr.toString();
			}
		}
		if (location.beDebug()) {
			location.debugT("setPath()", "Monitor node path set to [" + this.path + "].");
		}
	}

	protected abstract String buildXmlStructures();


	protected abstract String buildXmlAttributes();


	/**
	 * @see IMonitorNode#toXml()
	 */
	public final String toXml() {
		// Parts are emitted in this fixed order, with names and values inserted as given.
		return new StringBuffer()
				.append(this.buildXmlStart())
				.append(this.buildXmlAttributes())
				.append(this.buildXmlStructures())
				.append(this.buildXmlSubTree())
				.append("</node>\n")
				.toString();
	}


	/* (non-Javadoc)
	 * @see ValueChangeNotifier#registerEventListener(IValueChangeListener)
	 */
	public synchronized void registerEventListener(IValueChangeListener listener) {
		m_changeListener.addElement(listener);
	}


	/* (non-Javadoc)
	 * @see ValueChangeNotifier#unregisterEventListener(IValueChangeListener)
	 */
	public synchronized void unregisterEventListener(IValueChangeListener listener) {
		m_changeListener.removeElement(listener);
	}

	/* (non-Javadoc)
	 * @see ValueChangeNotifier#registerNodeListener(IMonitorNodeListener)
	 */
	public void registerNodeListener(IMonitorNodeListener nodeListener){
		nodeListeners.add(nodeListener);
	}

	
	/**
	 * <b>Not for customer use</b>.
	 * @param o1
	 * @param o2
	 * @return 0 if o1 is equal o2. A positive value if o1 is bigger than o2.
	 * A negative value if o1 is smaller than o2. The integer result is
	 * computed by a lexicographical comparison between the names of
	 * the parameters <code>o1</code> and <code>o2</code>.
	 */
	public int compare(Object o1, Object o2) {
		// Ordering is by name alone, which getSubNodes relies on for sorting.
		IMonitorNode node1 = (IMonitorNode) o1;
		IMonitorNode node2 = (IMonitorNode) o2;

		return node1.getName().compareTo(node2.getName());
	}


	/**
	 * Two nodes are equal only if they are the same instance.
	 * @param obj
	 * @return true if <code>obj</code> is this node.
	 */
	public boolean equals(Object obj){
		// hashCode is not overridden in this class, so it stays consistent with this identity
		// check.
		return this == obj;
	}
    

	/**
	 * Returns the Singleton instance of the global monitor tree.
	 */
	public static IMonitorNode getRootInstance() {
		// The unsynchronized check is repeated inside the synchronized createRootInstance, so at
		// most one root is built.
		if (s_instance == null) {
			createRootInstance();
		}
		return s_instance;
	}

	
	public static void deleteRootInstance() {	    
				
		// After this, the next getRootInstance call builds a fresh root and tree.
		MonitorTreeListenerRegistry.deleteInstance();
		s_instance = null;

	}

	/**
	 * Returns the names on the path in reverse order. The first entry
	 * is the own name, then the parent's and so on up to the root node.
	 * @return a String-array 
	 */
	public String[] getReversePath() {
		// Example: node "B" under "A" under "Root" gives {"B", "A", "Root"}.
		String result[];
		//create a temporary vector, which holds the reverse categories
		IMonitorNode current = this;
		Vector v = new Vector();
		while( current != null) {
			v.addElement(current.getName());
			current= current.getParent();
		}
		int len = v.size();
		result = new String[len];
		v.copyInto(result);
		return result;
	}

	
	/* (non-Javadoc)
	 * @see IMonitor#getMostSignificantValueAsString()
	 */
	public String getMostSignificantValueAsString(){
     	return "";   // subclasses may override this method and return something
     }

    

	


	/**
	 * Every overload produces <attribute name="n" value = "v"/> with the text as given. The
	 * boolean overload writes the literal true or false.
	 */
	protected final static String getAttributeString(String name, int value) {
		return new StringBuffer()
					.append("<attribute name=\"")
					.append(name)
					.append("\" value = \"")
					.append(value)
					.append("\"/>")
					.toString();
	}


	protected final static String getAttributeString(String name, long value) {
		return new StringBuffer()
				.append("<attribute name=\"")
				.append(name)
				.append("\" value = \"")
				.append(value)
				.append("\"/>")
				.toString();
	}


	protected final static String getAttributeString(String name, float value) {
		return new StringBuffer()
				.append("<attribute name=\"")
				.append(name)
				.append("\" value = \"")
				.append(value)
				.append("\"/>")
				.toString();
	}


	protected final static String getAttributeString(String name, double value) {
		return new StringBuffer()
				.append("<attribute name=\"")
				.append(name)
				.append("\" value = \"")
				.append(value)
				.append("\"/>")
				.toString();
	}


	protected final static String getAttributeString(String name, boolean value) {
		if (value) {
			return new StringBuffer()
					.append("<attribute name=\"")
					.append(name)
					.append("\" value = \"true\"/>")
					.toString();
		}
		return new StringBuffer()
		.append("<attribute name=\"")
		.append(name)
		.append("\" value = \"false\"/>")
		.toString();
	}


	protected final static String getAttributeString(String name, Object value) {
		return new StringBuffer()
				.append("<attribute name=\"")
				.append(name)
				.append("\" value = \"")
				.append(value)
				.append("\"/>")
			    .toString();
	}


	private static synchronized IMonitorNode createRootInstance() {

		if (s_instance != null) {
			return s_instance;
		}
		try {
			IMonitorNode root = new SummaryMonitorNode("Root");
			root.setPath();

			AbstractMonitorNode.configureMonitorNode(root, ENGINE_DESCRIPTION_ID, ENGINE_DESCRIPTION, ENGINE_CONFIG_GROUP);
			s_instance = root;
		} catch (InvalidNameException e) {
			// If creation fails, the error is traced and s_instance stays null, so getRootInstance
			// returns null.
			location.traceThrowableT(Severity.ERROR, e.getMessage(), e);
		}
		return s_instance;
	}



	/**
	 * Internal service method to set configuration-stuff in a MonitorNode.<p>
	 * This method should only be called in a static context for all those nodes
	 * that are part of the static tree.
	 */
	private static void configureMonitorNode(IMonitorNode node, String descriptionID, String descriptionText, String configGroupName) {
		// Marks the node as part of the static tree.
		node.setDescriptionID(descriptionID);
		node.setDescription(descriptionText);
		node.setConfigurationGroup(configGroupName);
		node.setConfigured(true);
	}

	protected final String buildXmlStart() {
		return new StringBuffer().append("<node name=\"").append(m_name).append("\" type=\"").append(getTyp()).append("\"").append("> ").toString();
	}

	protected final String buildXmlSubTree() {
		// Sub-nodes are written in insertion order, unlike the name-sorted getSubNodes.
		int len = m_subnodes.size();
		if (len > 0) {
			String result = "<subnodes> ";
			for (int i=0; i< len; i++) {
				result = new StringBuffer().append(result).append("\n").append(((IMonitorNode) m_subnodes.elementAt(i)).toXml()).toString();
			}
			result = new StringBuffer().append(result).append("\n").append(" </subnodes>").toString();
			return result;
		}
		return "";
	}

	/**
	 * Forwards an event to all registered listeners.
	 */
	protected void fireEvent(ValueChangeEvent event) {

		// Listeners are called newest first. Walking backwards means a listener that unregisters
		// itself during stateChanged only shifts entries already notified.
		if (m_changeListener != null) {
			IValueChangeListener currentListener;
			//notify registered listeners
			for ( int i = m_changeListener.size()-1; i >= 0; i--) {
				currentListener = (IValueChangeListener) m_changeListener.elementAt(i);
				// forward relevant attributes
				currentListener.stateChanged(event);
			}
		} //end if
	}

	/**
	 * Tells the listeners registered with registerEventListener that this node's value changed.
	 */
	protected void fireValueChangeEvent() {
		fireEvent(new ValueChangeEvent(this));
	}

	private void removeFromMonitorTree(){
		// A node without a parent is left as it is and no event is fired. The event names the
		// former parent.
		if (this.getParent() != null) {
			IMonitorNode parent = this.getParent();
			((AbstractMonitorNode) parent).m_subnodes.removeElement(this);
			this.m_parent = null;

			MonitorTreeStructureChangeEvent event;
			event = new MonitorTreeStructureChangeEvent(parent, false);
			MonitorTreeListenerRegistry.getInstance().processStructureChange(event);
		}
	}
	
	private void removeFromCcms(Boolean persistent) {
		CcmsConnector connector = CcmsConnector.getInstance();
		if(connector != null) {			
			// A null flag falls back to the node's volatile setting.
			connector.deregisterNode(this, persistent == null ? this.volatility : persistent.booleanValue());
		}
	}	

    public boolean getHasReportedValue(){
        return hasReportedValue;
    }

    public int getPeriodUnit() {
		return periodUnit;
	}

	public void setPeriodUnit(int periodUnit) {
		this.periodUnit = periodUnit;
	}

	public int getPeriodValue() {
		return periodValue;
	}

	public void setPeriodValue(int periodValue) {
		this.periodValue = periodValue;
	}

	public int getDataCollectionType() {
		return dataCollectionType;
	}

	public void setDataCollectionType(int dataCollectionType) {
		this.dataCollectionType = dataCollectionType;
	}
	
	public int getReactOnCollectionFailure() {
		return reactOnCollectionFailure;
	}

	public void setReactOnCollectionFailure(int reactOnCollectionFailure) {
		this.reactOnCollectionFailure = reactOnCollectionFailure;
	}

	/**
	 * The live vector is returned, so changes made by callers affect this node.
	 */
	public Vector getNodeListeners() {
		return nodeListeners;
	}

	public int getGroupState(){
		return groupState;
	}
	
	public void setGroupState(int state){
		this.groupState = state;
	}
}
