package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.engine.lib.xml.StandardDOMParser;
import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.ITableMonitorNode;
import com.sap.mona.api.MonitoringNode;
import com.sap.mona.api.NodeFactory;
import com.sap.mona.api.NodeNotExistingException;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Tracks which J2EE monitor nodes are mapped to CCMS objects and which were found invalid. It also
 * buffers the table nodes whose counters are handled later. Application top nodes are written to
 * applications.xml, so a later start can find their CCMS nodes still in shared memory.
 */
public class Registry {

    /* SAP AG Logging Location */
    private static final Location loc = Location.getLocation(Registry.class);

    /* Name of XML file to store the application nodes. */
    private static final String APP_REG_FILENAME = "applications.xml";

    /* Tag for the application node list. */
    private static final String ROOT_TAG = "apps";
    /**
     * The layout written by persistAppRegistry is an apps root holding one app element per
     * application, with the name as an attribute. Each app holds one node element per CCMS long
     * name. initializeAppRegistry reads the same tags back.
     */
    private static final String ROOT_TAG_BEGIN = "<" + ROOT_TAG + ">\n";
    private static final String ROOT_TAG_END = "</" + ROOT_TAG + ">";

    /* Tag for one application entry. */
    private static final String APP_TAG = "app";
    private static final String APP_NAME_ATTR = "name";
    private static final String APP_TAG_BEGIN = "  <" + APP_TAG + " " + APP_NAME_ATTR + "=\"";
    private static final String APP_TAG_END = "  </" + APP_TAG + ">\n";

    /* Tag for a node name. */
    private static final String NODE_TAG = "node";
    private static final String NODE_TAG_BEGIN = "    <" + NODE_TAG + ">";
    private static final String NODE_TAG_END = "</" + NODE_TAG + ">\n";
   
    /* Stores all currently registered J2EE nodes and their mapping to a
       corresponding <code>MonitoringNode</code> or <code>TableAttribute</code> object. */
    private Hashtable mapableNodes = new Hashtable();

    /* Nodes that have been detected as invalid but are still contained
       in the J2EE-Engine's monitoring tree (and therefore may later
       become valid). */
    private Set invalidNodes = Collections.synchronizedSet(new HashSet());

    /* Breaks down mapped application nodes into applications and their 
       single root nodes. */
    private Hashtable applications = new Hashtable();

    /* Table nodes, whose counters are buffered for later event handling. */
    private Set tableNodeBuffer = Collections.synchronizedSet(new HashSet());

    /* Reference to the file that stores the application nodes. */
    private File appRegFile = null;


    /**
     * Creates a new mapping registry with the path used to store 
     * the registered valid application nodes.
     */
    public Registry(String tableDir) {
        // With a null directory, appRegFile stays null and nothing is loaded. Later writes then
        // fail inside persistAppRegistry and are only logged.
        if (tableDir != null) {
            // Create reference to the file storing the application nodes.
            this.appRegFile = new File(tableDir + File.separator + APP_REG_FILENAME);
            // This must run after appRegFile is set, because it reads that file.
            initializeAppRegistry();
        }
    }

    // ------------------- 1. Methods for registry maintenance. -------------------

    /**
     * Adds an IMonitorNode as valid mapable node.
     * A table node is additionally kept in the table node buffer.
     * The CCMS top node of an application is persisted in the
     * application registry file.
     *        
     * @param j2eeNode  the valid IMonitorNode identified as root node of the mapped subtree
     * @param nodes  the single <@link MonitoringNode> or a vector of <@link MonitoringNode>s containing all mapped CCMS nodes or <@link TableAttribute> object
     */
    public final void addValid(IMonitorNode j2eeNode, Object nodes) {
        // A node is kept in at most one of mapableNodes and invalidNodes, so it leaves the invalid
        // set before being stored as valid.
        invalidNodes.remove(j2eeNode);
        mapableNodes.put(j2eeNode, nodes);
        
        // If table node, register it for event handling.
        if (isTableNode(j2eeNode)) {
            tableNodeBuffer.add(j2eeNode);
        }

        // If application node, persist it.
        String owner = j2eeNode.getOwner();
        // For an application top node, nodes must be a single MonitoringNode, because the cast
        // below fails on a Vector or TableAttribute.
        if (isApplicationTopNode(j2eeNode)) {
            MonitoringNode topNode = (MonitoringNode) nodes;
            if (applications.containsKey(owner)) {
                HashSet appNodes = (HashSet) applications.get(owner);
                // The file is rewritten only when the long name is new for this owner, so repeated
                // addValid calls for the same node do no I/O.
                if (!appNodes.contains(topNode.getLongName())) {
                    appNodes.add(topNode.getLongName());
                    persistAppRegistry();
                }
            } else {
                HashSet appNodes = new HashSet();
                appNodes.add(topNode.getLongName());
                applications.put(owner, appNodes);
                persistAppRegistry();
            }
        }
    }

    /**
     * Adds an IMonitorNode as invalid mapable node.
     * The node was detected as invalid node in the J2EE-Engine's 
     * monitoring tree, i.e. it or one of its parents and owner is not valid.
     *
     * @param j2eeNode the invalid IMonitorNode being root node of an invalid subtree
     */
    public final void addInvalid(IMonitorNode j2eeNode) {
        // Only the registry entries change here. Unlike remove(IMonitorNode, boolean), table
        // buffers are not flushed to disk and the CCMS nodes stay in shared memory.
        mapableNodes.remove(j2eeNode);
        invalidNodes.add(j2eeNode);
        tableNodeBuffer.remove(j2eeNode);
    }
    
    /**
     * Removes the mapped CCMS nodes of the given application and
     * drops the application from the registry.
     *     
     * @param name the given application name
     */
    public final void remove(String name) {
        // Unknown names are ignored. Each delete is tried on its own and a failure is only logged.
        // The application is dropped and the file rewritten even if some deletes failed.
        if (applications.containsKey(name)) {
            HashSet appNodes = (HashSet) applications.get(name);
            Iterator iter = appNodes.iterator();
            while (iter.hasNext()) {
                String longName = (String) iter.next();
                try {
                    MonitoringNode ccmsNode = NodeFactory.getMonitoringNode(longName);
                    NodeFactory.deleteNode(ccmsNode);
                } catch (Exception e) {
                    loc.warningT("remove(String): " + e.toString());
                }
            }
            applications.remove(name);
            persistAppRegistry(); 
        }
    }


    /**
     * Removes the valid or buffered mapping registry entry of the J2EE Monitoring Node.
     *
     * @param j2eeNode the IMonitorNode being root node of the subtree 
     * @param shmRemoval where if set <b>true</b>, all corresponding MonitoringNodes of all registered MonitoringNodes in the valid subtree will be unregistered  
     */
    public final void remove(IMonitorNode j2eeNode, boolean shmRemoval) {
        // Buffers must be flushed while the mapping is still in mapableNodes, which is cleared at
        // the end. Any node with typ 7 is cast to ITableMonitorNode.
        if (isTableNode(j2eeNode)) {
            // Flush counter buffers to disk.
            TableAttribute tableAttr = (TableAttribute) mapableNodes.get(j2eeNode);
            if (tableAttr != null) {
                tableAttr.writeTableToFileForced(((ITableMonitorNode) j2eeNode).getHeader(),
                                                 ((ITableMonitorNode) j2eeNode).getEntries());
            }
            tableNodeBuffer.remove(j2eeNode);
        }

        // Without shmRemoval, only the in-memory entries are dropped. The CCMS nodes and the
        // persisted application entry remain.
        if (shmRemoval) {
            // The lookup must happen before mapableNodes.remove below. For an unmapped node the
            // vector is empty, firstElement() throws, and the catch logs it.
            Vector ccmsNodes = getCcmsNodes(mapableNodes.get(j2eeNode));
            // Remove application from application registry
            if (isApplicationTopNode(j2eeNode)) {
                String owner = j2eeNode.getOwner();
                if (applications.containsKey(owner)) {
                    try {
                        MonitoringNode topNode = (MonitoringNode) ccmsNodes.firstElement();
                        String longName = topNode.getLongName();
                        HashSet appNodes = (HashSet) applications.get(owner);
                        if (appNodes.contains(longName)) {
                            appNodes.remove(longName);
                            // An owner with no nodes left is removed, so it is not written as an
                            // empty app element.
                            if (appNodes.isEmpty()) {
                                applications.remove(owner);
                            }
                            persistAppRegistry();
                        }
                    } catch (Exception e) {
                        loc.warningT("remove(IMonitorNode, boolean): " + e.toString());
                    }
                }
            }
            
            // Remove nodes from shared memory.
            Iterator iter = ccmsNodes.iterator();
            // One failed delete does not stop the remaining nodes from being deleted.
            while (iter.hasNext()) {
                MonitoringNode ccmsNode = (MonitoringNode) iter.next();
                try {
                    NodeFactory.deleteNode(ccmsNode);
                } catch (Exception e) {
                    loc.warningT("remove(IMonitorNode, boolean): " + e.toString());
                }
            }
        }
        // Remove from registry.
        mapableNodes.remove(j2eeNode);
        // Afterwards the node is neither valid nor invalid; it is forgotten entirely.
        invalidNodes.remove(j2eeNode);
    }

    // ------------------- 2. Access-Methods. -------------------

    /**
     * Returns the <code>Object<code> containing the corresponding mapped 
     * <code>MonitoringNode</code> or the vector of mapped <code>MonitoringNode</code>
     * or <code>TableAttribute</code> objects of the <code>IMonitorNode</code>.
     *
     * @param j2eeNode the given J2EE IMonitorNode
     * @return the corresponding mapped CCMS <code>MonitoringNode</code>s or the <code>TableAttribute</code> object, if they exist; <b>null</b> else
     */
    public final Object get(IMonitorNode j2eeNode) {
        // Returns a MonitoringNode, a Vector of them, or a TableAttribute. Returns null when the
        // node is unmapped, which includes nodes registered as invalid.
        return mapableNodes.get(j2eeNode);
    }

    /**
     * Returns the registered valid buffered tableNodes.
     *
     * @return the <code>ITableMonitorNodes</code> being in the buffer
     */
    public final ITableMonitorNode[] getTableNodes() {
        // Returns a snapshot array that later changes to the buffer do not affect. Every buffered
        // node must implement ITableMonitorNode, or toArray throws ArrayStoreException.
        return (ITableMonitorNode[]) tableNodeBuffer.toArray(new ITableMonitorNode[tableNodeBuffer.size()]);
    }

    /**
     * Checks whether the specified IMonitorNode is registered 
     * as invalid node or not.
     *
     * @param j2eeNode the IMonitorNode being root node of an invalid subtree
     * @return <b>true</b> if registered as invalid node, <b>false</b> else
     */
    public final boolean isInvalid(IMonitorNode j2eeNode) {
        return invalidNodes.contains(j2eeNode);
    }

    /**
     * Releases any stored resources.
     */
    public final void cleanUp() {
        // After cleanUp, every other method throws NullPointerException. The file is left as last
        // written.
        mapableNodes = null;
        invalidNodes = null;
        applications = null;
        tableNodeBuffer = null;
        appRegFile = null;
    }

    // ------------------- 3. Helper-Methods. -------------------

        /**
     * Reads the mapped application nodes from the file system.
     * Checks if the nodes are still contained in the SHM. 
     * Invalid entries will be removed from the registry file.
     */
    private void initializeAppRegistry() {
        // Any failure, such as a missing file on first start or a parse error, is only logged.
        // applications then keeps the entries read before the failure.
        // Parse registry file. The stream is closed also when parsing or reading fails.
        try (InputStream inStream = new FileInputStream(appRegFile)) {
            StandardDOMParser parser = new StandardDOMParser();
            Document document = parser.parse(inStream);
            boolean isModified = false;

            // Read in all nodes from registry file and verify existence in SHM.
            NodeList appList = document.getElementsByTagName(APP_TAG);
            for (int i=0; i < appList.getLength(); i++) {
                Element appEntry = (Element) appList.item(i);
                NodeList nodeList = appEntry.getElementsByTagName(NODE_TAG);

                HashSet allNodes = new HashSet();
                for (int j=0; j < nodeList.getLength(); j++) {
                    Element entry = (Element) nodeList.item(j);
                    // Each node element must have a text child. An empty element causes a
                    // NullPointerException that aborts the rest of the load.
                    String currentNode = entry.getFirstChild().getNodeValue();
                    // Entries whose CCMS node no longer exists are dropped and force a rewrite. An
                    // application left with no nodes is not registered.
                    if (existsInShm(currentNode)) {
                        allNodes.add(currentNode);
                    } else {
                        isModified = true;
                    }
                }
                if (!allNodes.isEmpty()) {
                    // If two app elements have the same name, the later one replaces the earlier.
                    applications.put(appEntry.getAttribute(APP_NAME_ATTR), allNodes);
                }
            }   
            inStream.close();

            // If modifications occurred, persist registry file again.
            if (isModified) {
                // The rewrite comes from memory, so stale entries also disappear from disk.
                persistAppRegistry();
            }
        } catch (Exception e) {
            loc.warningT("initializeAppRegistry: " + e.toString());
        }
    }

    /**
     * Persists the store mapped application nodes in the file system.
     */
    private void persistAppRegistry() {
        // Create new content for the registry file.
        StringBuffer newContent = new StringBuffer(ROOT_TAG_BEGIN);
        // The whole file is rebuilt on every change. The order of apps follows Hashtable
        // iteration, not insertion.
        Iterator iter = applications.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry element = (Map.Entry) iter.next();
            String name = (String) element.getKey();
        
            newContent.append(APP_TAG_BEGIN).append(escapeXml(name)).append("\">\n");

            Iterator iter2 = ((HashSet) element.getValue()).iterator();
            while (iter2.hasNext()) {
                String node = (String) iter2.next();
                newContent
                    .append(NODE_TAG_BEGIN)
                    .append(escapeXml(node))
                    .append(NODE_TAG_END);
            }
            newContent.append(APP_TAG_END);
        }
        newContent.append(ROOT_TAG_END);

        // Write new content to the registry file.
        try {
            // This truncates and overwrites the file. Failures, including a null appRegFile, are
            // only logged, which leaves memory and disk out of step.
            PrintStream outStream = new PrintStream(new FileOutputStream(appRegFile));
            outStream.println(newContent.toString());
            outStream.close();
        } catch(Exception e) {
            loc.warningT("persistAppRegistry: " + e.toString());
        }
    }

    /**
     * Escapes the characters that XML reserves in text and attribute values.
     */
    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Checks whether a CCMS node with the given LongName exists in the SHM.
     *
     * @param longName the <code>MonitoringNode</code> long name
     * @return <code>true</code> if the <code>MonitoringNode</code> exists
     */ 
    private boolean existsInShm(String longName) {
        // Only NodeNotExistingException counts as absent. Any other error is treated as present,
        // so a CCMS failure during startup does not drop registry entries.
        try {
            NodeFactory.getMonitoringNode(longName);
            return true;
        } catch(NodeNotExistingException e1) {
            return false;
        } catch(Throwable t) {
            return true;
        }
    }

    /**
     * Checks whether this is a top node of a J2EE application.
     *
     * @param j2eeNode the IMonitorNode being root node of the validated subtree
     */
    private boolean isApplicationTopNode(IMonitorNode j2eeNode) {
        // Only typ-0 nodes with a non-empty owner sitting directly under /Applications qualify.
        // Deeper nodes of an application do not.
        return (j2eeNode.getTyp() == IMonitorNode.S_TYPE_NONE) &&
                (j2eeNode.getOwner() != null) &&
                (j2eeNode.getOwner().length() > 0) &&
                (j2eeNode.getParent() != null) &&
                (j2eeNode.getParent().getPath().equals(CcmsConnector.APPLICATIONS_PATH));
    }

    /**
     * Checks whether a given node is a table node which has to be 
     * kept in the table node buffer.
     *
     * @param j2eeNode the IMonitorNode being root node of the mapped subtree
     * @return <b>true</b> if this is a relevant table node, otherwise <b>false</b>
     */
    private boolean isTableNode(IMonitorNode j2eeNode) {
        // Typ-7 nodes are table nodes, except /System/System Properties, which is never buffered
        // or flushed.
        return (j2eeNode.getTyp() == IMonitorNode.S_TYPE_TABLE &&
                !j2eeNode.getPath().equals(CcmsConnector.SYSTEM_PROPS_PATH));
    }

    /**
     * Return all CCMS nodes of the corresponding IMonitorNode.
     *
     * @param node the corresponding Element being a single multi ccms node or a vector of them
     * @return vector of all CCMS nodes
     */
    private Vector getCcmsNodes(Object node) {
        // Never returns null. The vector is empty for a null value or an unrecognised type.
        Vector allCcmsNodes = new Vector();
        if (node != null) { 
            if (node instanceof MonitoringNode) {
                allCcmsNodes.add(node);
            } else if (node instanceof TableAttribute) {
                allCcmsNodes.add(((TableAttribute) node).getCcmsNode());
            } else if (node instanceof Vector) {
                // This returns the registered Vector itself, not a copy.
                allCcmsNodes = (Vector) node;
            } else {
                loc.errorT("getCcmsNodes: Invalid type (" + node.getClass().getName() + ").");
            }
        }
        return allCcmsNodes;
    }    

} // end Registry
