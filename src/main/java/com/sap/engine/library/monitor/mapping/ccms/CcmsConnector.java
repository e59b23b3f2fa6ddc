package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.engine.library.monitor.ICommonStateMonitorNode;
import com.sap.engine.library.monitor.IFrequencyMonitorNode;
import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IObjectMonitorNode;
import com.sap.engine.library.monitor.IPerformanceMonitorNode;
import com.sap.engine.library.monitor.IPropertiesMonitorNode;
import com.sap.engine.library.monitor.IStringMonitorNode;
import com.sap.engine.library.monitor.ISummaryMonitorNode;
import com.sap.engine.library.monitor.ITableMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.mona.api.AlertValue;
import com.sap.mona.api.AnalysisMethod;
import com.sap.mona.api.AttributeNodeProperties;
import com.sap.mona.api.AutoReactionMethod;
import com.sap.mona.api.ExceedThresholds;
import com.sap.mona.api.FallbelowThresholds;
import com.sap.mona.api.IncompatibilityException;
import com.sap.mona.api.InvalidUniqueNameException;
import com.sap.mona.api.JMonException;
import com.sap.mona.api.MethodSet;
import com.sap.mona.api.MonitoringAgent;
import com.sap.mona.api.MonitoringNode;
import com.sap.mona.api.MonitoringNodeProperties;
import com.sap.mona.api.NoMoreSpaceException;
import com.sap.mona.api.NodeFactory;
import com.sap.mona.api.NodeNotExistingException;
import com.sap.mona.api.ObjectNode;
import com.sap.mona.api.PerfValueAttribute;
import com.sap.mona.api.PerformanceAttribute;
import com.sap.mona.api.PerformanceProperties;
import com.sap.mona.api.StatusAttribute;
import com.sap.mona.api.StatusLineAttribute;
import com.sap.mona.api.StatusProperties;
import com.sap.mona.api.T100Message;
import com.sap.mona.api.TextAttribute;
import com.sap.mona.api.Thresholds;
import com.sap.mona.api.XMIMessage;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * The CcmsConnector is the main class in the J2EE-->CCMS mapping framework.
 * It provides all the necessary methods to intercept the registration, deregistration
 * and reporting activities for the configured monitoring nodes, correspondingly
 * redirecting each intercepted activity into the respective instantiation, finalisation
 * or data supply method of the MONA contextual objects layer.
 * In addition, it manages all the objects created in the framework and provides a
 * several variety of helper methods to support the mapping.
 */
public final class CcmsConnector implements CcmsConnectorAPI {
  //  Defined strings
  private static final String CONTEXT_OWNER = "SAP CCMS Connector";

  /**
   * This separates the node name from the property key in child names, and deleteNodes matches on
   * it.
   */
  private static final String PROPERTIES_SEPARATOR = "|";
  private static final String PATH_SEPARATOR = "/";
  private static final String ANALYSIS_SHOW_TABLE = "CCMS_SHOW_FILE_FROM_TEXT_ATTR_IN_GRID";
  protected static final String XMI_MESSAGE_CLASS = "SAP J2EE Engine";

  /**
   * These are compared with equals against getPath, so they must match node paths exactly.
   */
  protected static final String ENGINE_PATH = "/";
  protected static final String APPLICATIONS_PATH = "/Applications";
  protected static final String SYSTEM_PROPS_PATH = "/System/System Properties";

  // CCMS node types
  private static final int ROOT_NODE = 100;
  private static final int SUMMARY_NODE = 101;
  private static final int OBJECT_NODE = 102;

  private static final int TEXT_ATTRIBUTE = 200;
  private static final int TABLE_ATTRIBUTE = 201;

  /**
   * Codes are grouped by hundreds per attribute family. createMonitoringNode picks the creation
   * path with ">=" tests on these bands.
   */
  private static final int PERF_VALUE_ATTRIBUTE = 300;
  private static final int PERF_FREQ_ATTRIBUTE = 301;
  private static final int PERF_COUNTER_ATTRIBUTE = 302;
  private static final int PERF_COUNTER_SEC_ATTRIBUTE = 303;
  private static final int PERF_QUALITY_ATTRIBUTE = 304;
  private static final int PERF_AVAIL_ATTRIBUTE = 305;
  private static final int PERF_OCCUP_ATTRIBUTE = 306;
  private static final int PERF_OCCUP_DIFF_ATTRIBUTE = 307;

  private static final int STATUS_LINE_ATTRIBUTE = 400;
  private static final int STATUS_EXP_ATTRIBUTE = 401;

  private static final int LOG_CACHE_ATTRIBUTE = 500;

  private static final int TEXT_ATTRIBUTE_SET = 600;

  //  Trace
  protected static final String CON_TRACE_FILE_NAME = "ccms_connector.trc";
  protected static final String JMON_TRACE_FILE_NAME = "ccms_jmon.trc";
  private static final Location loc = Location.getLocation(CcmsConnector.class);

  //  Only one instance of CcmsConnector is allowed
  private static CcmsConnector instance = null;

  //  Important member variables with additional functionality
  private Registry registry = null;
  private RuntimeParameters params = null;
  private Selfmonitoring selfMonitoring = null;
  private Trace trace = null;

  /**
   * Constructor for the Ccms connector.
   *
   * @param sid                 SAP system ID
   * @param j2eeInstanceNumber  j2ee instance number
   * @param j2eeNodeNumber      j2ee node number
   * @param j2eeDispatcher      is the current node a dispatcher
   * @param j2eeProfile         full path of the instance profile
   * @param dirCcms             CCMS directory
   * @param tracelevel          tracelevel, defines the output for the trace files
   * @param systemMode          J2EE Server is started with the systemPtr Id
   * @exception AvailabilityException Thrown if the connection to CCMS cannot be established
   */
  private CcmsConnector(String sid, int j2eeInstanceNumber, int j2eeNodeNumber, boolean j2eeDispatcher,
                        String j2eeProfile, String dirCcms, int tracelevel, boolean systemMode) throws AvailabilityException {
    // Initialize the other component classes
    params = new RuntimeParameters(sid, j2eeInstanceNumber, j2eeNodeNumber, j2eeDispatcher,
      j2eeProfile, dirCcms, new Date(), systemMode, tracelevel);
    // Trace is built from params, so params must be set first.
    trace = new Trace(params);
    loc.infoT("CcmsConnector ({0}, {1})",
      new Object[]{sid, params.getJ2eeInstanceNumber()});
    if(loc.beDebug()) {
      loc.debugT("  J2eeNodeNumber: {0}", new Object[]{new Integer(j2eeNodeNumber)});
      loc.debugT("  J2eeDispatcher: {0}", new Object[]{new Boolean(j2eeDispatcher)});
      loc.debugT("  J2eeProfile: {0}", new Object[]{j2eeProfile});
      loc.debugT( "  DirCcms:        {0}",  new Object[]{dirCcms});
      loc.debugT( "  Tracelevel:     {0}",  new Object[]{new Integer(tracelevel)});
      loc.debugT( "  SystemMode:     {0}",  new Object[]{new Boolean(systemMode)});
  
      // At trace levels above 4, a Throwable that is never thrown is passed to catching() so the
      // current call stack appears in the trace. The report methods do the same.
      if( tracelevel > 4) loc.catching(new Throwable());
    } 

    // Establish the connection to CCMS
    connect2Ccms();
    registry = new Registry(params.getTableDirectory());
    selfMonitoring = new Selfmonitoring(params);
  }

  /**
   * Method that should be called by the J2EE Engine to create and initialise
   * the singleton instance of the CcmsConnector at startup time.
   *
   * @param sid                 SAP system ID
   * @param j2eeInstanceNumber  j2ee instance number
   * @param j2eeNodeNumber      j2ee node number
   * @param j2eeDispatcher      is the current node a dispatcher
   * @param j2eeProfile         full path of the instance profile
   * @param dirCcms             CCMS directory
   * @param tracelevel          tracelevel, defines the output for the trace files
   * @param systemMode          J2EE Server is started with the systemPtr Id
   * @exception CcmsConnectorException Thrown if a fatal fault occurs during any of the
   *                                   operations involved.
   * @exception AvailabilityException Thrown if the connection to CCMS cannot be established
   * @return CcmsConnector the singleton instance of CcmsConnector
   */
  public static final CcmsConnector createInstance( String  sid, int j2eeInstanceNumber,
                                                    int j2eeNodeNumber, boolean j2eeDispatcher,
                                                    String j2eeProfile, String dirCcms,
                                                    int tracelevel, boolean systemMode)
                                                    throws CcmsConnectorException, AvailabilityException {
    // While an instance exists, the arguments of later calls are ignored and the existing instance
    // is returned.
    if (instance == null) {
      instance = new CcmsConnector( sid, j2eeInstanceNumber, j2eeNodeNumber,
        j2eeDispatcher, j2eeProfile, dirCcms, tracelevel, systemMode);
    }
    return instance;
  }

  /**
   * Simply returns the handle of the singleton instance of the CcmsConnector.
   *
   * @return CcmsConnector the singleton instance of CcmsConnector
   */
  public static final CcmsConnector getInstance() {
    return instance;
  }

  /**
   * Removes the singleton instance of the CcmsConnector as the
   * MonitoringFramework is stopped.
   * Does nothing if the CcmsConnector has not been properly initialised before.
   *
   * @exception CcmsConnectorException Thrown if the detach from shared memory fails.
   */
  public static final void removeInstance() throws CcmsConnectorException {
    if( instance == null) return;

    // Cleanup runs before the reference is dropped. instance is cleared before disconnecting, so a
    // failing disconnect still leaves no instance and the next createInstance builds a fresh one.
    instance.finalCleanUp();
    instance = null;
    try {
      MonitoringAgent.disconnect();
    } catch (Throwable t) {
      throw new CcmsConnectorException("Could not detach from shared memory (" + t.getMessage() + ").", t);
    }
  }

  /**
   * Creates the connection to the shared memory segment. Should be called at
   * startup time in order to initialise properly.
   * In case that a connection to a different memory segment is already established
   * an AvailabilityException will be thrown.
   *
   * @exception AvailabilityException Thrown in case of connection problems.
   */
  private void connect2Ccms() throws AvailabilityException {

    Properties systemProperties = System.getProperties();

    // Outside system mode the nosystem flag is set. In system mode the instance profile is passed
    // on only when present.
    if (params.isSystemMode() == false) {
        systemProperties.put( "sap.jmon.nosystem", "true");
    } else {
        if (params.getJ2eeProfile() != null)
            systemProperties.put( "sapccmsr.profile", params.getJ2eeProfile());
    }

    // Prepare the monitoring agent trace
    if( params.getTableDirectory() != null) {
      // The directory and file name are joined with no separator, so the directory is expected to
      // end in one, e.g. "/ccms/" + "ccms_jmon.trc".
      systemProperties.put( "sap.jmon.trcfile",
        params.getTableDirectory() + JMON_TRACE_FILE_NAME);
    }

    // Prepare the monitoring agent tracelevel
    if( params.getTracelevel() >= 0) {
      // The agent trace level is capped at 3: a level of 5 gives "3" and a level of 2 gives "2". A
      // negative level leaves both properties unset.
      String trace = (params.getTracelevel() < 3) ?
        Integer.toString(params.getTracelevel()) : "3";
      systemProperties.put( "sap.jmon.jtrclevel", trace);
      systemProperties.put( "sap.jmon.ctrclevel", trace);
    }

    // Do the actual connection to the shared memory segment
    try {
      // An existing connection is accepted only if it matches the mode: 99 without system mode, or
      // the instance number parsed as an int in system mode. A mismatch throws
      // CcmsConnectorException and a non-numeric instance number throws NumberFormatException.
      // Both are caught below and rethrown as AvailabilityException.
      if( MonitoringAgent.isConnected()) {
        if( (params.isSystemMode() == false && MonitoringAgent.getConnection() != 99) ||
            (
             params.isSystemMode() == true &&
             MonitoringAgent.getConnection() != Integer.parseInt( params.getJ2eeInstanceNumber())
            )
           )
          throw new CcmsConnectorException("Already attached to a different shared memory segment.");
        loc.infoT("Already attached to shared memory.");
      } else MonitoringAgent.connect( "CCMS Connector");        
    } catch (Throwable t) {
      throw new AvailabilityException("Could not attach to shared memory (" + t.getMessage() + ").", t);
    } finally {
      // These properties only steer MonitoringAgent.connect. They are removed again whether
      // connecting succeeded or failed.
      systemProperties.remove( "sap.jmon.trcfile");
      systemProperties.remove( "sap.jmon.jtrclevel");
      systemProperties.remove( "sap.jmon.ctrclevel");
      systemProperties.remove( "sap.jmon.nosystem");
      systemProperties.remove( "sapccmsr.profile");
    }
  }

  /**
   * Compares the timestamp when the periodic writing of the shown CTS tables to files
   * took place for the last time with the time that is set per node as DataCollectionTime;
   * if the appropriate time cycle has elapsed a new table dump will happen.
   */
  public void triggerCyclicTasks() {
    // One timestamp is shared by all table nodes in this round. Table nodes without a CCMS
    // counterpart yet get null from the registry and are skipped.
    long currentTimestamp = System.currentTimeMillis();
    ITableMonitorNode[] jTableNodes = registry.getTableNodes();
    for( int i=0; i<jTableNodes.length; i++) {
      TableAttribute cTableNode = (TableAttribute)registry.get( jTableNodes[i]);
      if( cTableNode != null) {
        cTableNode.writeTableToFile( currentTimestamp,
          jTableNodes[i].getHeader(), jTableNodes[i].getEntries());
      }
    }
  }

  /**
   * Creates a CCMS status monitoring attribute (StatusAttribute).
   *
   * @param ccmsParent parent node
   * @param ccmsNodeType the type of the CCMS monitoring node to create
   * @param j2eeNode corresponding J2EE monitoring node
   * @return StatusAttribute StatusLine or StatusExp attribute
   * @exception CcmsConnectorException General exception of type mapping
   * @exception JMonException General exception of creation
   */
  private StatusAttribute createStatusAttribute( ObjectNode ccmsParent, int ccmsNodeType,
    ICommonStateMonitorNode j2eeNode) throws CcmsConnectorException, JMonException {

    String name = j2eeNode.getName();
    String mteClass = j2eeNode.getConfigurationGroup();
    XMIMessage description = getDescription( j2eeNode);
    MethodSet methods = getMethods( j2eeNode, null);
    StatusProperties ccmsProperties = new StatusProperties( mteClass, methods);
    int alertMode = j2eeNode.getAlertMode();
    // The cast keeps only the low 8 bits, so the alert mode is expected in byte range.
    ccmsProperties.setAlertMode( (byte)alertMode);
    setDataCollectionTime( j2eeNode, ccmsProperties);

    switch( ccmsNodeType) {
      case STATUS_LINE_ATTRIBUTE:
        return NodeFactory.createStatusLineAttribute(
          ccmsParent, name, description, ccmsProperties);
      case STATUS_EXP_ATTRIBUTE :
        return NodeFactory.createStatusExpAttribute(
          ccmsParent, name, description, ccmsProperties);
    }
    // This is reached for any ccmsNodeType other than the two status codes.
    throw new CcmsConnectorException( "Unknown CCMS status type.", true);
  }

  /**
   * Creates a CCMS performance monitoring attribute (PerformanceAttribute).
   *
   * @param ccmsParent parent node
   * @param ccmsNodeType the type of the CCMS monitoring node to create
   * @param j2eeNode corresponding J2EE monitoring node
   * @return PerformanceAttribute Performance attribute of any of the supported types
   * @exception CcmsConnectorException General exception of type mapping
   * @exception JMonException General exception of creation
   */
  private PerformanceAttribute createPerformanceAttribute( ObjectNode ccmsParent,
    int ccmsNodeType, IPerformanceMonitorNode j2eeNode)
    throws CcmsConnectorException, JMonException {

    String name = j2eeNode.getName();
    String mteClass = j2eeNode.getConfigurationGroup();
    XMIMessage description = getDescription( j2eeNode);
    Thresholds thresholds = getThresholds( j2eeNode);
    String unit = j2eeNode.getUnit();
    MethodSet methods = getMethods( j2eeNode, null);
    PerformanceProperties ccmsProperties = new PerformanceProperties(
      mteClass, methods, thresholds, unit);

    int relevantValue = getAlertRelevantValueType( j2eeNode, ccmsNodeType);
    ccmsProperties.setRelevantValueType( (byte)relevantValue);
    setDataCollectionTime( j2eeNode, ccmsProperties);

    // Two decimals match reportFrequency, which sends value*100, and getThresholds, which scales
    // frequency thresholds by 100. A value of 12.34 is sent as 1234 and shown as 12.34.
    if( j2eeNode instanceof IFrequencyMonitorNode)
      ccmsProperties.setDecimals( 2);
    if( loc.beDebug()) {
      loc.debugT("  Unit:                             {0}",  new Object[]{unit});
      loc.debugT( "  DataCollectionTime:               {0}",  new Object[]{Integer.toString(ccmsProperties.getDataCollectionInterval())});
      loc.debugT( "  Thresholds:                       {0}",  new Object[]{thresholds});
    }
    

    switch( ccmsNodeType) {
      case PERF_VALUE_ATTRIBUTE :
        return NodeFactory.createPerfValueAttribute( ccmsParent, name, description, ccmsProperties);
      case PERF_FREQ_ATTRIBUTE :
        return NodeFactory.createPerfFreqAttribute( ccmsParent, name, description, ccmsProperties);
      case PERF_COUNTER_ATTRIBUTE :
        return NodeFactory.createPerfCounterAttribute( ccmsParent, name, description, ccmsProperties);
      case PERF_COUNTER_SEC_ATTRIBUTE :
        return NodeFactory.createPerfCounterSecAttribute( ccmsParent, name, description, ccmsProperties);
      case PERF_QUALITY_ATTRIBUTE :
        return NodeFactory.createPerfQualityAttribute( ccmsParent, name, description, ccmsProperties);
      case PERF_AVAIL_ATTRIBUTE :
        return NodeFactory.createPerfAvailAttribute( ccmsParent, name, description, ccmsProperties);
      case PERF_OCCUP_ATTRIBUTE :   
        return NodeFactory.createPerfOccupAttribute( ccmsParent, name, description, ccmsProperties);
      case PERF_OCCUP_DIFF_ATTRIBUTE :
        return NodeFactory.createPerfOccupDiffAttribute( ccmsParent, name, description, ccmsProperties);
    }

    // This is reached for any code outside 300 to 307.
    throw new CcmsConnectorException( "Unknown CCMS performance type.", true);
  }

  /**
   * Creates a TextAttribute.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @param ccmsParent parent node
   * @param text the initial text value for the LTXT
   * @param properties set of property objects
   * @return TextAttribute a TextAttribute
   * @exception JMonException General exception of creation
   */
  private TextAttribute createTextAttribute( IMonitorNode j2eeNode, ObjectNode ccmsParent,
                                             String text, AttributeNodeProperties properties) throws JMonException {
    String name = j2eeNode.getName();
    XMIMessage description = getDescription( j2eeNode);
    // getMethods changes and returns the MethodSet it is given, and setMethods stores the result
    // back. The caller's methods are kept unless the node names its own.
    MethodSet defaultMethods = properties.getMethods();
    MethodSet methods = getMethods( j2eeNode, defaultMethods);
    properties.setMethods( methods);
    setDataCollectionTime( j2eeNode, properties);

    return NodeFactory.createTextAttribute( ccmsParent, name, description, text, properties);
  }

  /**
   * Creates a TextAttribute for a table node
   * (including special interpretation methods).
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @param ccmsParent parent node
   * @return TextAttribute a TextAttribute
   * @exception JMonException General exception of creation
   */
  private TextAttribute createTextAttribute4Table( ITableMonitorNode j2eeNode, ObjectNode ccmsParent)
                                                   throws JMonException {
    // This is the default analysis method for tables. An analysis method set on the node replaces
    // it; if the node has none, the default name is written back onto the node.
    MethodSet defaultMethods = new MethodSet( new AnalysisMethod( ANALYSIS_SHOW_TABLE));
    MethodSet methods = getMethods( j2eeNode, defaultMethods);
    AttributeNodeProperties nodeProperties = new AttributeNodeProperties( j2eeNode.getConfigurationGroup());
    nodeProperties.setMethods( methods); 
    // The attribute's text is the full path of the table file, built the same way as in
    // createTableAttribute.
    return createTextAttribute( j2eeNode, ccmsParent,
      params.getTableDirectory() + j2eeNode.getTableFileName(), nodeProperties);
  }

  /**
   * Creates a set of CCMS TextAttributes that represent the corresponding J2EE IPropertiesMonitorNode.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @param ccmsParent parent node
   * @param newProperties value array with the new keys and values
   * @return Vector a Vector containing the newly created CcmsNodes
   */
  private Vector createMultipleTextAttributes( IMonitorNode j2eeNode, ObjectNode ccmsParent,
                                               String[][] newProperties) {
    // A missing parent is registered first by registerNode, as for single attributes.
    if( ccmsParent == null) throw new NodeNotExistingException( "Parent node is null.");
    Vector newCcmsNodes = new Vector();

    // Get the existing nodes for the J2ee parent node
    Vector oldCcmsNodes = (Vector)registry.get( j2eeNode);
    // With no earlier nodes in the registry, any CCMS children named "<name>|..." left under the
    // parent are deleted by name before new ones are created.
    if( oldCcmsNodes == null) {
      deleteNodes( ccmsParent, j2eeNode.getName());
      oldCcmsNodes = new Vector();
    } else
      oldCcmsNodes = (Vector)oldCcmsNodes.clone();

    // Create fixed parts for all the new nodes
    String mteClass = j2eeNode.getConfigurationGroup();
    XMIMessage description = getDescription( j2eeNode);
    MethodSet methods = getMethods( j2eeNode, null);
    AttributeNodeProperties nodeProperties = new AttributeNodeProperties( mteClass);
    nodeProperties.setMethods( methods); 
    setDataCollectionTime( j2eeNode, nodeProperties);

    // Create all the new nodes at the same level and separately deregister
    // the obsolete ones from the old nodes Vector
    if( newProperties != null) {
      for( int i=0; i<newProperties.length; i++) {
        try {
          StringBuffer name = new StringBuffer( j2eeNode.getName());
          // A child name is the node name, "|" and the key: node "Props" with key "a.b" gives
          // "Props|a.b".
          name.append( PROPERTIES_SEPARATOR).append( newProperties[i][0]);
          TextAttribute property = NodeFactory.createTextAttribute( ccmsParent,
            name.toString(), description, newProperties[i][1], nodeProperties);
          newCcmsNodes.add( property);
          // Whatever is left in oldCcmsNodes after the loop is deleted. Removing the entry equal
          // to a freshly created attribute keeps that node alive.
          oldCcmsNodes.remove( property);
        } catch (Throwable all) {
          // A failing key is traced and skipped, and the remaining keys are still created. A row
          // with fewer than two entries also fails here.
          trace.print( "createMultipleTextAttributes: CreateTextAttribute failed (" + all.getMessage() + ").", all, false);
        }
      }
    }

    // Delete the obsolete nodes that still exist
    deleteNodes( oldCcmsNodes);

    return newCcmsNodes;
  }

  /**
   * Creates a set of CCMS TextAttributes that represent the corresponding J2EE IPropertiesMonitorNode.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @param ccmsParent parent node
   * @return Vector a Vector containing the newly created CcmsNodes
   */
  private Vector createPropertiesAttribute( IPropertiesMonitorNode j2eeNode, ObjectNode ccmsParent) {
    // getProperties() returns the names in row 0 and the values in row 1; they are turned back
    // into one row per property, as setProperties received them.
    String[][] columns = j2eeNode.getProperties();
    String[][] rows = (columns == null) ? null : new String[columns[0].length][columns.length];
    for( int i=0; rows != null && i<rows.length; i++) {
      for( int j=0; j<columns.length; j++) rows[i][j] = columns[j][i];
    }
    return createMultipleTextAttributes( j2eeNode, ccmsParent, rows);
  }

  /**
   * Creates a set of CCMS TextAttributes that represent the J2EE system properties node.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @param ccmsParent parent node
   * @return Vector a Vector containing the newly created CcmsNodes
   */
  private Vector createSystemPropertiesAttribute( ITableMonitorNode j2eeNode, ObjectNode ccmsParent) {
    return createMultipleTextAttributes( j2eeNode, ccmsParent, cast2StringArray( j2eeNode.getEntries()));
  }

  /**
   * Creates a CCMS TextAttribute that represent the corresponding J2EE ITableMonitorNode.
   * (see also createTextAttribute4Table method).
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @param ccmsParent parent node
   * @return TableAttribute a TableAttribute
   * @exception CcmsConnectorException Thrown if the table file cannot be created
   * @exception JMonException General exception of creation
   */
  private TableAttribute createTableAttribute( ITableMonitorNode j2eeNode, ObjectNode ccmsParent)
                                               throws CcmsConnectorException, JMonException {
    String fileName = params.getTableDirectory() + j2eeNode.getTableFileName();
    try {
      File file = new File( fileName);
      // createNewFile leaves an existing file untouched and only creates a missing one.
      file.createNewFile();

      TextAttribute ccmsNode = createTextAttribute4Table( j2eeNode, ccmsParent);
      return new TableAttribute( ccmsNode, file);
    } catch( IOException e) {
      // Only the file name is reported; the IOException is not passed on as cause.
      throw new CcmsConnectorException("Could not create file '" + fileName +
                                       "'. Check permissions in the file system.");
    }
  }

  /**
   * Creates a generic monitoring node.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @param ccmsNodeType the type of the CCMS monitoring node to create
   * @return Object the newly created CcmsNode
   * @exception CcmsConnectorException General exception of type mapping
   * @exception JMonException General exception of creation
   */
  private Object createMonitoringNode( IMonitorNode j2eeNode, int ccmsNodeType)
                                       throws CcmsConnectorException, JMonException {
    MonitoringNode ccmsParent = null;
    IMonitorNode j2eeParent = j2eeNode.getParent();
    if( j2eeParent != null) {
      // ccmsParent stays null when the parent has no CCMS node yet, and it is passed on as is.
      ccmsParent = (MonitoringNode)registry.get( j2eeParent);
    }

    try {
      // These checks rely on the type codes being banded by hundreds. 600 is tested by equality
      // first, so the ">= 500" test then rejects only the log band. The 400s go to status and the
      // 300s to performance, and only 200, 201 and the 100s reach the later branches. A new code
      // must fall into the right band or be tested before the range checks.
      if( ccmsNodeType == TEXT_ATTRIBUTE_SET) {
        // System properties arrive as a table node and are read from its entries. Every other set
        // comes from an IPropertiesMonitorNode.
        return j2eeNode.getPath().equals( SYSTEM_PROPS_PATH) ?
          createSystemPropertiesAttribute( (ITableMonitorNode)j2eeNode, (ObjectNode)ccmsParent) :
          createPropertiesAttribute( (IPropertiesMonitorNode)j2eeNode, (ObjectNode)ccmsParent);
      } else if(ccmsNodeType >= LOG_CACHE_ATTRIBUTE) {
        throw new CcmsConnectorException("LogAttributes are not supported.");
      } else if (ccmsNodeType >= STATUS_LINE_ATTRIBUTE) {
        return createStatusAttribute( (ObjectNode)ccmsParent, ccmsNodeType,
                                      (ICommonStateMonitorNode)j2eeNode);
      } else if(ccmsNodeType >= PERF_VALUE_ATTRIBUTE) {
        return createPerformanceAttribute( (ObjectNode)ccmsParent, ccmsNodeType,
                                           (IPerformanceMonitorNode)j2eeNode);
      } else if(ccmsNodeType == TEXT_ATTRIBUTE) {
        return createTextAttribute( j2eeNode, (ObjectNode)ccmsParent,
                                    ((IStringMonitorNode)j2eeNode).getText(), new AttributeNodeProperties( j2eeNode.getConfigurationGroup()));
      } else if(ccmsNodeType == TABLE_ATTRIBUTE) {
        return createTableAttribute( (ITableMonitorNode)j2eeNode, (ObjectNode)ccmsParent);
      } else {
        String name = j2eeNode.getName();
        String mteClass = j2eeNode.getConfigurationGroup();
        XMIMessage description = getDescription( j2eeNode);
        MethodSet methods = getMethods( j2eeNode, null);
        MonitoringNodeProperties ccmsProperties = new MonitoringNodeProperties( mteClass, methods);
        switch( ccmsNodeType) {
          case ROOT_NODE :
            return NodeFactory.createRootNode(
                     j2eeNode.getPath().equals( ENGINE_PATH) ? getEngineRootName() :
                     j2eeNode.getPath().equals( APPLICATIONS_PATH) ? getApplicationsRootName() : name,
                     CONTEXT_OWNER, description, ccmsProperties);
          case SUMMARY_NODE :
            return NodeFactory.createSummaryNode( ccmsParent, name, description, ccmsProperties);
          case OBJECT_NODE :
            return NodeFactory.createObjectNode( ccmsParent, name, description, ccmsProperties);
        }
      }
    } catch( NoMoreSpaceException nmse) {
      registry.addInvalid( j2eeNode);
      String message = "Out of memory. See OSS note 657143 how to increase the segment size (" +
                        nmse.getMessage() + ").";
      selfMonitoring.reportOutOfMemory( message);
      throw new CcmsConnectorException( message, true, nmse);
    } catch( InvalidUniqueNameException iune) {
      registry.addInvalid( j2eeNode);
      String message = "" + params.getJ2eeNodeNumber() + ": Invalid configuration group for node'" +
        j2eeNode.getPath() + "' (" + j2eeNode.getConfigurationGroup() + ", max. " + 40 + " characters)";
      selfMonitoring.reportInvalidUniqueName( message);
      throw new CcmsConnectorException( message, true, iune);
    } catch( JMonException e) {
      // Error code 300: the unique node name is not valid
      if( e.getErrorCode() == 300) {
        // Only error code 300 becomes an invalid-node mark. Any other JMonException is rethrown
        // unchanged to registerNode.
        registry.addInvalid( j2eeNode);
        String message = "" + params.getJ2eeNodeNumber() + ": Invalid node name '" +
          j2eeNode.getPath() + "' (max. " + 40 + " characters)";
        selfMonitoring.reportInvalidUniqueName( message);
        throw new CcmsConnectorException( message, true, e);
      } else throw e;
    }

    // This is reached only for a code below 200 that matches none of the switch cases.
    throw new CcmsConnectorException( "Unknown CCMS node type.", true);
  }

  /**
   * Checks whether a J2EE node may be mapped to CCMS.
   * This is based on the node type and the hierarchical structure, i.e. its parent type.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @return int the type of CCMS node that should correspond to the passed J2EE node
   * @exception CcmsMapException General exception of non-compliant nodes
   */
  private int doMapping( IMonitorNode j2eeNode) throws CcmsMapException {
    IMonitorNode j2eeParent = j2eeNode.getParent();
    int j2eeNodeType = j2eeNode.getTyp();

    if( j2eeNodeType == IMonitorNode.S_TYPE_NONE) { // ROOT/SUMMARY/INNER
      // /Applications becomes a separate root even though it has a parent.
      if( j2eeParent == null || j2eeNode.getPath().equals( APPLICATIONS_PATH))
        return ROOT_NODE;
      else {
        // Inner nodes may only sit under other inner nodes.
        if( j2eeParent.getTyp() != IMonitorNode.S_TYPE_NONE)
          throw new CcmsMapException( "Inner node under attribute.", true);
        return (j2eeNode instanceof ISummaryMonitorNode) ? SUMMARY_NODE : OBJECT_NODE;
      }
    }

    if( j2eeParent == null)
      throw new CcmsMapException( "Attribute is root.", true);
    // As the message says, attributes under a root, summary or attribute node are rejected by this
    // check.
    if( !(j2eeParent instanceof IObjectMonitorNode))
      throw new CcmsMapException( "Attribute under root, summary or attribute.", true);

    // Every numeric type here maps to PERF_VALUE_ATTRIBUTE, the class that doReportInteger casts
    // the registered node to.
    switch( j2eeNodeType) {
      case IMonitorNode.S_TYPE_INTEGER :
      case IMonitorNode.S_TYPE_LONG :
      case IMonitorNode.S_TYPE_FREQUENCY :
      case IMonitorNode.S_TYPE_QUALITY_RATE :
      case IMonitorNode.S_TYPE_AVAILABILITY_RATE :
      case IMonitorNode.S_TYPE_DURATION :
          return PERF_VALUE_ATTRIBUTE;
      case IMonitorNode.S_TYPE_STRING :
        return TEXT_ATTRIBUTE;
      case IMonitorNode.S_TYPE_TABLE :
        // This must stay consistent with reportTable, which routes this path to reportProperty,
        // and with createMonitoringNode, which builds a property set for it.
        return j2eeNode.getPath().equals( SYSTEM_PROPS_PATH) ?
          TEXT_ATTRIBUTE_SET : TABLE_ATTRIBUTE;
      case IMonitorNode.S_TYPE_STATE :
      case IMonitorNode.S_TYPE_V_STATE :
        // Explicit-green nodes get the expression status type; all others get a status line.
        return (((ICommonStateMonitorNode)j2eeNode).isExplicitGreen()) ?
          STATUS_EXP_ATTRIBUTE : STATUS_LINE_ATTRIBUTE;
      case IMonitorNode.S_TYPE_PROPERTY_LIST :
      case IMonitorNode.S_TYPE_CONFIGURATION :
      case IMonitorNode.S_TYPE_VERSION :
          return TEXT_ATTRIBUTE_SET;
      default :
        throw new CcmsMapException("Unsupported J2EE node type (" + j2eeNodeType + ").", true);
    }
  }

  /**
   * Inserts or updates a list of properties under the node of the J2EE context.
   * This method should be called for all IKeyValueMonitorNode nodes. If it is the
   * first call, a subtree of TEXT attributes shall be created beneath the already existing
   * node of the J2EE monitoring tree under the given J2EE Node context (as determined by
   * a previous registerNode() call).
   *
   * @param j2eeNode  Context of the J2EE node to be mapped to CCMS
   * @param values    An array of properties key values pairs
   */
  public final void reportProperty( IMonitorNode j2eeNode, String[][] values) {
    if( loc.beDebug()) {
        loc.debugT("ReportProperty ({0})", new Object[]{j2eeNode.getPath()});
        if(params.getTracelevel() > 4) loc.catching(new Throwable());
    }

    // createPropertiesAttribute reads the properties from the node itself through getProperties.
    registerNode( j2eeNode);
  }

  /**
   * Inserts or updates a text attribute under the node of the J2EE context.
   * This method should be called for all IStringMonitorNode nodes. If it is the
   * first call, a TEXT attribute shall be created beneath the already existing
   * node of the J2EE monitoring tree under the given J2EE node context (as determined
   * by a previous registerNode() call).
   *
   * @param j2eeNode  Context of the J2EE node to be mapped to CCMS
   * @param text      Text to set for the LTXT field of the created TEXT attribute
   */
  public final void reportString( IMonitorNode j2eeNode, String text) {
    if( loc.beDebug()) {
        loc.debugT("ReportString ({0})", new Object[]{j2eeNode.getPath()});
        loc.debugT( "  Text: {0}",  new Object[]{text});
        if(params.getTracelevel() > 4) loc.catching(new Throwable());
    }
    registerNode( j2eeNode);
  }

  /**
   * Inserts or updates a table file under the node of the J2EE context.
   * This method should be called for all ITableMonitorNode nodes. If it is the
   * first call, a correspondingly named file shall be created in the CCMS directory
   * and a TEXT attribute shall reference this file beneath the already existing
   * node of the J2EE monitoring tree under the given J2EE node context (as determined
   * by a previous registerNode() call).
   *
   * @param j2eeNode  Context of the J2EE node to be mapped to CCMS
   * @param header    defines the headers for the table
   * @param entries   An array of properties key values pairs
   */
  public final void reportTable( IMonitorNode j2eeNode, String[] header, Serializable[][] entries) {
    if( loc.beDebug()) {
      loc.debugT( "ReportTable ({0})",  new Object[]{j2eeNode.getPath()});
      if(params.getTracelevel() > 4) loc.catching(new Throwable());
    }
    try {
      // System properties are kept as a set of text attributes, not as a table file.
      if( j2eeNode.getPath().equals( SYSTEM_PROPS_PATH)) {
        reportProperty( j2eeNode, cast2StringArray( entries));
      } else {
        TableAttribute tableNode = (TableAttribute)registry.get( j2eeNode);
        if( tableNode == null) {
          // Nodes already marked invalid are dropped without tracing.
          if( registry.isInvalid( j2eeNode)) return;

          registerNode( j2eeNode);
          tableNode = (TableAttribute)registry.get( j2eeNode);
        } else {
          TextAttribute ccmsNode = tableNode.getCcmsNode();
          try {
            ccmsNode.update(); //  Check if the CCMS node exists
          } catch( NodeNotExistingException nnee) {
            registerNode( j2eeNode);
            tableNode = (TableAttribute)registry.get( j2eeNode);
          }
        }

        tableNode.writeTableToFile( header, entries);
      }
    } catch( Throwable t) {
      // Any failure, including one from writing the file, is only traced and never passed to the
      // caller.
      trace.print( "ReportTable", j2eeNode, t, true);
    }
  }

  /**
   * Inserts or updates a duration value under the node of the J2EE context.
   * This method should be called for all IDurationMonitorNode nodes. If it is the
   * first call, a performance value attribute shall be created beneath the already
   * existing node of the J2EE monitoring tree under the given J2EE node context (as
   * determined by a previous registerNode() call).
   *
   * @param j2eeNode  Context of the J2EE node to be mapped to CCMS
   * @param duration  The duration value in the appropriate time unit
   */
  public final void reportDuration( IMonitorNode j2eeNode, double duration) {
    if( loc.beDebug()) {
      loc.debugT( "ReportDuration ({0})",  new Object[]{j2eeNode.getPath()});
      loc.debugT("  Duration: {0}",  new Object[]{new Double(duration)});
      if(params.getTracelevel() > 4) loc.catching(new Throwable());
    }

    // cast2Int drops any fraction of the duration.
    doReportInteger( j2eeNode, cast2Int( duration));
  }

  /**
   * Inserts or updates an integer value under the node of the J2EE context.
   * This method should be called for all IIntegerMonitorNode nodes. If it is the
   * first call, a performance value attribute shall be created beneath the already
   * existing node of the J2EE monitoring tree under the given J2EE node context (as
   * determined by a previous registerNode() call).
   *
   * @param j2eeNode  Context of the J2EE node to be mapped to CCMS
   * @param value     Counter value
   */
  public final void reportInteger( IMonitorNode j2eeNode, int value) {
    if( loc.beDebug()) {
      loc.debugT( "ReportInteger ({0})",  new Object[]{j2eeNode.getPath()});
      loc.debugT( "  Value: {0}",  new Object[]{new Integer(value)});
      if(params.getTracelevel() > 4) loc.catching(new Throwable());
    }

    doReportInteger( j2eeNode, value);
  }

  /**
   * Inserts or updates a long value under the node of the J2EE context.
   * This method should be called for all ILongMonitorNode nodes. If it is the
   * first call, a performance value attribute shall be created beneath the already
   * existing node of the J2EE monitoring tree under the given J2EE node context (as
   * determined by a previous registerNode() call).
   *
   * @param j2eeNode  Context of the J2EE node to be mapped to CCMS
   * @param value     Counter value
   */
  public final void reportLong( IMonitorNode j2eeNode, long value) {
    if( loc.beDebug()) {
      loc.debugT( "ReportLong ({0})",  new Object[]{j2eeNode.getPath()});
      loc.debugT( "  Value: {0}",  new Object[]{new Long(value)});
      if(params.getTracelevel() > 4) loc.catching(new Throwable());
    }

    doReportInteger( j2eeNode, cast2Int( value));
  }

  /**
   * Inserts or updates a quality value under the node of the J2EE context.
   * This method should be called for all IQualityMonitorNode nodes. If it is the
   * first call, a performance value attribute shall be created beneath the already
   * existing node of the J2EE monitoring tree under the given J2EE node context (as
   * determined by a previous registerNode() call).
   *
   * @param j2eeNode  Context of the J2EE node to be mapped to CCMS
   * @param value     Percentage of a quality (the lower the worse)
   */
  public final void reportQuality( IMonitorNode j2eeNode, double value) {
    if( loc.beDebug()) {
      loc.debugT( "ReportQuality ({0})",  new Object[]{j2eeNode.getPath()});
      loc.debugT( "  QualityRate: {0}",  new Object[]{new Double(value)});
      if(params.getTracelevel() > 4) loc.catching(new Throwable());
    }

    doReportInteger( j2eeNode, cast2Int( value));
  }

  /**
   * Inserts or updates a frequency value under the node of the J2EE context.
   * This method should be called for all IFrequencyMonitorNode nodes. If it is the
   * first call, a performance value attribute shall be created beneath the already
   * existing node of the J2EE monitoring tree under the given J2EE node context (as
   * determined by a previous registerNode() call).
   *
   * @param j2eeNode  Context of the J2EE node to be mapped to CCMS
   * @param value     Value to be reported
   */
  public final void reportFrequency( IMonitorNode j2eeNode, double value) {
    if( loc.beDebug()) {
      loc.debugT( "ReportFrequency ({0})",  new Object[]{j2eeNode.getPath()});
      loc.debugT( "  Value: {0}",  new Object[]{new Double(value)});
      if(params.getTracelevel() > 4) loc.catching(new Throwable());
    }
    // Multiplication with 100 as CCMS requires two decimal digits

    doReportInteger( j2eeNode, cast2Int( value*100));
  }

  /**
   * Inserts or updates an availability value under the node of the J2EE context.
   * This method should be called for all IAvailabilityMonitorNode nodes. If it is the
   * first call, a performance value attribute shall be created beneath the already
   * existing node of the J2EE monitoring tree under the given J2EE node context (as
   * determined by a previous registerNode() call).
   *
   * @param j2eeNode  Context of the J2EE node to be mapped to CCMS
   * @param value     Value to be reported
   */
   public final void reportAvailability( IMonitorNode j2eeNode, double value) {
    if( loc.beDebug()) {
        loc.debugT( "ReportAvailability ({0})",  new Object[]{j2eeNode.getPath()});
        loc.debugT( "  Value: {0}",  new Object[]{new Double(value)});
        if(params.getTracelevel() > 4) loc.catching(new Throwable());
    }

    doReportInteger( j2eeNode, cast2Int( value));
  }

  /**
   * Sets a new value on an PerfValueAttribute (if needed such are created first).
   * This method is called from the reportXXX() API methods.
   *
   * @param j2eeNode  Context of the J2EE node to be mapped to CCMS
   * @param value     Value to be reported
   */
  private void doReportInteger( IMonitorNode j2eeNode, int value) {
    try {
      PerfValueAttribute ccmsNode = (PerfValueAttribute)registry.get( j2eeNode);
      if( ccmsNode == null) {
        // Invalid nodes are skipped without tracing, so a node that failed once costs only a
        // lookup afterwards.
        if( registry.isInvalid( j2eeNode)) return;

        registerNode( j2eeNode);
        ccmsNode = (PerfValueAttribute)registry.get( j2eeNode);
        // registerNode only traces its errors, so a failed creation shows up here as a missing
        // registry entry.
        if( ccmsNode == null) throw new NodeNotExistingException( "Node is null.");
        ccmsNode.report( value);
      } else {
        try {
          ccmsNode.report( value);
        } catch( NodeNotExistingException nnee) {
          registerNode( j2eeNode);
          ccmsNode = (PerfValueAttribute)registry.get( j2eeNode);
          ccmsNode.report( value);
        }
      }
    } catch( NodeNotExistingException e) {
      trace.print( "DoReportInteger", j2eeNode, e, false);
    } catch( Throwable t) {
      trace.print( "DoReportInteger", j2eeNode, t, true);
    }
  }

  /**
   * Inserts or updates a status value under the node of the J2EE context.
   * This method should be called for all IDescribeMonitorNode nodes. If it is the
   * first call, a status attribute shall be created beneath the already existing
   * node of the J2EE monitoring tree under the given J2EE node context (as determined
   * by a previous registerNode() call).
   *
   * @param j2eeNode    Context of the J2EE node to be mapped to CCMS
   * @param text        Reason to be reported if existing
   * @param alertValue  The alert value for the J2EE monitoring attribute
   */
  public final void reportStatus( IMonitorNode j2eeNode, String text, int alertValue) {
    if( loc.beDebug()) {
        loc.debugT( "ReportStatus ({0})", new Object[]{j2eeNode.getPath()});
        loc.debugT( "  Text: {0}", new Object[]{text});
        loc.debugT( "  AlertValue: {0}", new Object[]{new Integer(alertValue)});
        if(params.getTracelevel() > 4) loc.catching(new Throwable());
    }

    try {
      StatusLineAttribute ccmsNode = (StatusLineAttribute)registry.get( j2eeNode);
      if( ccmsNode == null) {
        if( registry.isInvalid( j2eeNode)) return;

        registerNode( j2eeNode);
        ccmsNode = (StatusLineAttribute)registry.get( j2eeNode);
        if( ccmsNode == null) throw new NodeNotExistingException( "Node is null.");
        // The alert value is converted only after registration, so a WHITE or unknown value still
        // creates the node and then fails the report.
        ccmsNode.report( getAlertValue( alertValue), text);
      } else {
        try {
          ccmsNode.report( getAlertValue( alertValue), text);
        } catch( NodeNotExistingException nnee) {
          registerNode( j2eeNode);
          ccmsNode = (StatusLineAttribute)registry.get( j2eeNode);
          ccmsNode.report( getAlertValue( alertValue), text);
        }
      }
    } catch( NodeNotExistingException ex) {
      trace.print( "ReportStatus", j2eeNode, ex, false);
    } catch( CcmsConnectorException e) {
      trace.print( "ReportStatus", j2eeNode, e, e.isFatal());
    } catch( Throwable t) {
      trace.print( "ReportStatus", j2eeNode, t, true);
    }
  }

  /**
   * Creates the corresponding CCMS node for the supplied J2EE monitoring node,
   * registering missing ancestors first if needed.
   * When creating a node, adds it to the registry table for further reference to it.
   * Does nothing if the node was already detected to be non-mappable.
   *
   * @param j2eeNode Context node to be processed
   */
  public final void registerNode( IMonitorNode j2eeNode) {
    try {
      // A null node is traced as fatal rather than thrown to the caller.
      if( j2eeNode == null) throw new CcmsConnectorException( "Node is null.", true);
      if( loc.beInfo() ){
        loc.infoT( "RegisterNode ({0}, {1})",  new Object[]{j2eeNode.getName(), j2eeNode.getConfigurationGroup()});
        if( loc.beDebug())  {
            loc.debugT("  Type:          {0}",  new Object[]{j2eeNode.getClass().getName()});
            loc.debugT("  Path:          {0}",  new Object[]{j2eeNode.getPath()});
            loc.debugT("  Parent:        {0}",  new Object[]{j2eeNode.getParent()});
            loc.debugT("  DescriptionID: {0}",  new Object[]{j2eeNode.getDescriptionID()});
            if(params.getTracelevel() > 4) loc.catching(new Throwable());
        }
      }

      // Check if node was already detected to be non-mappable
      if( registry.isInvalid( j2eeNode)) {
        return;
      }

      // Check whether the node may really be mapped
      int ccmsNodeType = doMapping( j2eeNode);

      // Try to create the node and all the necessary ancestors; re-try once if incompatibility was found
      Object ccmsNode = null;
      // Each failure case is retried only once. A missing CCMS parent makes registerNode run for
      // the J2EE parent, which recurses up the chain until an existing ancestor or a root is
      // reached.
      try {
        ccmsNode = createMonitoringNode( j2eeNode, ccmsNodeType);
      } catch( NodeNotExistingException nnee) {
        registerNode( j2eeNode.getParent());  // Maybe some of the ancestors do not exist yet
        // registerNode only traces its own errors, so the parent's outcome has to be read back
        // from the registry. If the parent still has no valid CCMS node, this node is marked
        // invalid so later reports stop retrying.
        if( registry.get( j2eeNode.getParent()) == null || registry.isInvalid( j2eeNode.getParent())) {
          registry.addInvalid( j2eeNode);
          throw new CcmsConnectorException( j2eeNode.getPath() + " can't be created due to missing parent node(s).", true);
        }
        ccmsNode = createMonitoringNode( j2eeNode, ccmsNodeType);
      } catch( IncompatibilityException ie) {
        // Get the CCMS parent node of the node to be registered
        MonitoringNode ccmsParent = null;
        IMonitorNode j2eeParent = j2eeNode.getParent();
        if( j2eeParent != null) {
          ccmsParent = (MonitoringNode)registry.get( j2eeParent);
        }

        // Incompatibility problems on the root level can not be solved here
        if( ccmsParent == null) {
          registry.addInvalid( j2eeNode);
          String message = "Incompatibility detected. See OSS note 657143 how to handle this situation (" +
                            ie.getMessage() + ").";
          selfMonitoring.reportIncompatibility( message);
          throw new CcmsConnectorException(message, true, ie);
        }

        // Remove the existing node from CCMS
        String name =  j2eeNode.getName();
        MonitoringNode existingCcmsNode = NodeFactory.getMonitoringNode( ccmsParent, name);
        NodeFactory.deleteNode( existingCcmsNode);

        // Now re-try the creation of the node
        ccmsNode = createMonitoringNode( j2eeNode, ccmsNodeType);
      }

      // Now add the node to the registry/valid map
      if( ccmsNode != null) registry.addValid( j2eeNode, ccmsNode);
    } catch( NodeNotExistingException ex) {
      trace.print( "RegisterNode", j2eeNode, ex, false);
    } catch( CcmsConnectorException e) {
      trace.print( "RegisterNode", j2eeNode, e, e.isFatal());
    } catch( Throwable t) {
      trace.print( "RegisterNode", j2eeNode, t, true);
    }
  }

  /**
   * Removes the node given by the J2EE monitoring node from the internal registry table.
   *
   * @param j2eeNode Context node to be processed
   * @param persistent passed on to the registry when removing the node
   */
  public final void deregisterNode( IMonitorNode j2eeNode, boolean persistent) {
    try {
      if( j2eeNode == null) throw new CcmsConnectorException( "Node is null.", true);
      if( loc.beInfo() ) {
        loc.infoT( "DeregisterNode ({0}, {1})",  new Object[]{j2eeNode.getName(), new Boolean(persistent)});
        if( loc.beDebug()) {
          loc.debugT(  "  Type:   {0}",  new Object[]{j2eeNode.getClass().getName()});
          loc.debugT(  "  Path:   {0}",  new Object[]{j2eeNode.getPath()});
          loc.debugT(  "  Parent: {0}",  new Object[]{j2eeNode.getParent()});
          if(params.getTracelevel() > 4) loc.catching(new Throwable());
        }
      }

      // Now remove the node from the registry/valid map
      registry.remove( j2eeNode, persistent);
    } catch( CcmsConnectorException e) {
      trace.print( "DeregisterNode", j2eeNode, e, e.isFatal());
    } catch( Throwable t) {
      trace.print( "DeregisterNode", j2eeNode, t, true);
    }
  }
  
  /*
   * Removes the entries of the given application off the registry map.
   */
  public void removeApplication(String applicationName) {
      registry.remove(applicationName);  
  }    


  /**
   * Iterates over a collection of given J2EE nodes and registers them.
   * If errors do occur, they are reported and the registration process continues.
   *
   * @param configurationGroup MTE class for the given J2EE nodes
   * @param j2eeNodes  Non-empty collection of context nodes to be processed
   */
  public void customizeGroup( String configurationGroup, Collection j2eeNodes) {
    try {
      // Null or empty input is only logged as a warning.
      if( (j2eeNodes == null) || j2eeNodes.isEmpty())
        throw new CcmsConnectorException( "Empty configuration group.", false);
      if( loc.beInfo() ) {
        loc.infoT( "CustomizeGroup ({0})",  new Object[]{configurationGroup});
        if( loc.beDebug()) {
          loc.debugT("  Size:   {0}",  new Object[]{new Integer(j2eeNodes.size())});
          if(params.getTracelevel() > 4) loc.catching(new Throwable());
        }
      }

      // Register nodes one by one
      Iterator iter = j2eeNodes.iterator();
      while( iter.hasNext()) {
        IMonitorNode element = (IMonitorNode)iter.next();
        // registerNode traces its own failures, so one bad node does not stop the loop. An element
        // that is not an IMonitorNode ends the loop with an error log.
        registerNode( element);
      }
    } catch( CcmsConnectorException e) {
      if( e.isFatal()) loc.errorT("CustomizeGroup: " + e.toString());
      else loc.warningT("CustomizeGroup: " + e.toString());
    } catch( Throwable t) {
      loc.errorT("CustomizeGroup: " + t.toString());
    }
  }

  /**
   * Calculates the name for the engine root node.
   * In case that the resulting name would exceed 40 characters,
   * the name is truncated and a warning is written.
   *
   * @return String the name of the root node
   */
  private String getEngineRootName() {
    String engineRootName = params.getSid() + " " + params.getJ2eeInstanceNumber() +
                       ((params.isJ2eeDispatcher()) ? " Disp " : " Serv ")+
                       params.getJ2eeNodeNumber() + " " + getHostName();
    // Names over 40 characters are cut to their first 40.
    if( engineRootName.length() > 40) {
      engineRootName = engineRootName.substring( 0, 40);
      loc.warningT("Engine root name was truncated.");
    }
    return engineRootName;
  }

  /**
   * Calculates the name for the applications root node.
   * In case that the resulting name would exceed 40 characters,
   * the name is truncated and a warning is written.
   *
   * @return String the name of the root node
   */
  private String getApplicationsRootName() {
    String applicationsRootName = params.getSid() + " " + params.getJ2eeInstanceNumber() +
                       " Appl " + params.getJ2eeNodeNumber() + " " + getHostName();
    if( applicationsRootName.length() > 40) {
      applicationsRootName = applicationsRootName.substring( 0, 40);
      loc.warningT("Applications root name was truncated.");
    }
    return applicationsRootName;
  }

  /**
   * Returns the host name reported by the monitoring agent.
   *
   * @return String the host name, or null if it cannot be read
   */
  private String getHostName() {
    try {
      String host = MonitoringAgent.getHostName();
      // An empty host name is treated like a failed lookup; both are traced and give null.
      if(host == null || host.length() == 0) {
        throw new Exception("Invalid host name (" + host + ").");
      }
      return host;
    } catch( Throwable t) {
      trace.print( "Could not read host name (" +
                   t.toString() + ")", t, true);
      return null;
    }
  }

  /**
   * Converts the J2EE alert colour to the MONA AlertValue representation.
   *
   * @param j2eeColor Stores one of the WHITE, GREEN, YELLOW or RED constants
   * @exception CcmsReportingException Thrown if the value is not known
   * @return AlertValue the same meaning in MONA representation
   */
  private AlertValue getAlertValue( int j2eeColor) throws CcmsReportingException {
    switch( j2eeColor) {
      // WHITE is raised as non-fatal and unknown values as fatal.
      case IMonitorNode.S_COLOR_WHITE:
          // WHITE means don't change the current state, should not take place here
          throw new CcmsReportingException( "Alert value is 'WHITE'.", false);
      case IMonitorNode.S_COLOR_GREEN: return AlertValue.GREEN;
      case IMonitorNode.S_COLOR_YELLOW: return AlertValue.YELLOW;
      case IMonitorNode.S_COLOR_RED: return AlertValue.RED;
      default:
        throw new CcmsReportingException( "Unknown alert value.", true);
    }
  }

  /**
   * Converts the J2EE descriptionID into the corresponding XMIMessage.
   * In case that the descriptionID is missing or invalid,
   * the default T100Message will be returned.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @return XMIMessage the corresponding documentation message
   */
  private XMIMessage getDescription( IMonitorNode j2eeNode) {
    try {
      String descriptionID = j2eeNode.getDescriptionID();
      // A null or empty ID falls through to the default message. An exception while building the
      // message is traced as non-fatal and also gives the default.
      if( (descriptionID == null) || (descriptionID.length() <= 0));
      else return new XMIMessage( XMI_MESSAGE_CLASS, descriptionID);
    } catch ( Exception e) {
      trace.print( "Bad description ID (" + j2eeNode.getDescriptionID() + ") for " +
                   j2eeNode.getName() + ".", e, false);
    }

    return T100Message.getDefaultMessage();
  }

  /**
   * Sets the DataCollectionInterval and the inactive time from the collection period
   * of interval type nodes with a positive group state; for all other nodes both are set to zero.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @param ccmsProperties corresponding CCMS properties
   */
  private void setDataCollectionTime( IMonitorNode j2eeNode, AttributeNodeProperties ccmsProperties) {
    // Only nodes of collection type 0 with a positive group state get an interval; all others get
    // 0 for both values.
    if( (j2eeNode.getDataCollectionType() == IMonitorNode.POLLED_BY_MONITOR) && (j2eeNode.getGroupState() > 0)) {
      // Interval type then get the preset value
      int factor = (j2eeNode.getPeriodUnit() == IMonitorNode.MINUTE) ? 60 :
        ((j2eeNode.getPeriodUnit() == IMonitorNode.HOUR) ? 3600 : 86400);
      // Unit 0 multiplies by 60, unit 1 by 3600 and any other unit by 86400. A value of 5 with
      // unit 0 gives 300 and an inactive time of 600. The int product stays in range only for
      // values up to 24855 at the 86400 factor.
      int dataCollectionTime = j2eeNode.getPeriodValue() * factor;
      ccmsProperties.setDataCollectionInterval( dataCollectionTime);
      // The inactive time is always the interval plus 300.
      ccmsProperties.setInactiveTime( dataCollectionTime + 300);
    } else {
      ccmsProperties.setDataCollectionInterval( 0);
      ccmsProperties.setInactiveTime( 0);
    }
  }

  /**
   * Prepares a set of MONA methods (both Autoreaction and Analysis)
   * by considering the list of methods that is specified on the J2EE monitoring node
   * as well as the specified default method.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @param defaultMethods already existing set of default methods
   * @return MethodSet modified list of methods
   */
  private MethodSet getMethods( IMonitorNode j2eeNode, MethodSet defaultMethods) {
    // A null default gets a fresh empty set; otherwise the caller's set is changed in place.
    if( defaultMethods == null)
      defaultMethods = new MethodSet( null, null, null);

    // A method named on the node replaces the default. If the node names none, the default's name
    // is copied onto the node, so the node then reports the method CCMS uses.
    if( (j2eeNode.getAnalysisMethod() != null) && (j2eeNode.getAnalysisMethod().length() != 0))
      defaultMethods.setAnalysisMethod( new AnalysisMethod( j2eeNode.getAnalysisMethod()));
    else if( defaultMethods.getAnalysisMethod() != null)
      j2eeNode.setAnalysisMethod( defaultMethods.getAnalysisMethod().getName());

    if( (j2eeNode.getAutoreactionMethod() != null) && (j2eeNode.getAutoreactionMethod().length() != 0))
      defaultMethods.setAutoReactionMethod( new AutoReactionMethod( j2eeNode.getAutoreactionMethod()));
    else if( defaultMethods.getAutoReactionMethod() != null)
      j2eeNode.setAutoreactionMethod( defaultMethods.getAutoReactionMethod().getName());

    return defaultMethods;
  }

  /**
   * Creates the threshold parameters out of the information defined for the J2EE node.
   * It is considered if the performance nodes are decreasing or increasing.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @return Thresholds return the specific object of the correct increasing of decreasing order
   */
  private Thresholds getThresholds( IPerformanceMonitorNode j2eeNode) {
    IThresholds j2eeThresholds = j2eeNode.getThresholds();

    Thresholds t;
    // Frequency thresholds are scaled by 100 to match the two decimals of frequency values. A
    // threshold of 5 becomes 500 and compares with 5.00, which is sent as 500.
    if ( j2eeNode instanceof IFrequencyMonitorNode) {
      // Direction 1 builds exceeding thresholds; any other direction builds falling-below ones.
      if( j2eeThresholds.getDirection() == 1) {
          t = new ExceedThresholds( 100*j2eeThresholds.getThresholdFromGreenToYellow(),
          100*j2eeThresholds.getThresholdFromYellowToRed(),
          100*j2eeThresholds.getThresholdFromYellowToGreen(),
          100*j2eeThresholds.getThresholdFromRedToYellow());
      } else {
          t = new FallbelowThresholds( 100*j2eeThresholds.getThresholdFromGreenToYellow(),
                                     100*j2eeThresholds.getThresholdFromYellowToRed(),
                                     100*j2eeThresholds.getThresholdFromYellowToGreen(),
                                     100*j2eeThresholds.getThresholdFromRedToYellow());
      }
    } else if( j2eeThresholds.getDirection() == 1) {
        t = new ExceedThresholds( j2eeThresholds.getThresholdFromGreenToYellow(),
            j2eeThresholds.getThresholdFromYellowToRed(),
            j2eeThresholds.getThresholdFromYellowToGreen(),
            j2eeThresholds.getThresholdFromRedToYellow());
    } else {
        t = new FallbelowThresholds( j2eeThresholds.getThresholdFromGreenToYellow(),
                                   j2eeThresholds.getThresholdFromYellowToRed(),
                                   j2eeThresholds.getThresholdFromYellowToGreen(),
                                   j2eeThresholds.getThresholdFromRedToYellow());
    }

    return t;
  }

  /**
   * Determines the alert relevant value type for the CCMS attribute.
   * For frequency attributes the value types 1, 2 and 3 are replaced by 4.
   *
   * @param j2eeNode corresponding J2EE monitoring node
   * @param ccmsNodeType the type of the CCMS monitoring node to create
   * @return int type of the monitoring attribute
   */
  private int getAlertRelevantValueType( IPerformanceMonitorNode j2eeNode, int ccmsNodeType) {
    int relevantValue = j2eeNode.getAlertRelevantValueType();

    // Only frequency attributes are affected; other types keep the node's value.
    if( (ccmsNodeType == PERF_FREQ_ATTRIBUTE) && ((relevantValue == 1) || (relevantValue == 2) || (relevantValue == 3))) {
      return 4;
    }

    return relevantValue;
  }

  /**
   * Deletes all the subnodes of the given parent that start with the name of
   * the corresponding J2EE property node followed by the PROPERTIES_SEPARATOR string.
   *
   * @param ccmsParent parent node
   * @param j2eeName J2EE name of the current node
   */
  private void deleteNodes( final ObjectNode ccmsParent, final String j2eeName) {
    try {
      Iterator ccmsNodes = NodeFactory.getSubNodes( ccmsParent, 1).iterator();
      while( ccmsNodes.hasNext()) {
        MonitoringNode ccmsNode = (MonitoringNode)ccmsNodes.next();
        String ccmsNodeName = NodeFactory.getNonAbbreviatedName( ccmsNode.getName());

        // The separator in the prefix keeps siblings apart: for "Props", "Props|a" is deleted but
        // "Props2|a" is not. Names are compared in their non-abbreviated form.
        if( ccmsNodeName.startsWith( j2eeName + PROPERTIES_SEPARATOR)) {
          // A failed delete is traced and the remaining children are still checked.
          try {
            NodeFactory.deleteNode( ccmsNode);
          } catch (Throwable t) {
            trace.print( "deleteNodes: DeleteNode failed (" + t.getMessage() + ").", t, false);
          }
        }
      }
    } catch(Throwable all) {
      trace.print( "deleteNodes: GetSubNodes failed (" + all.getMessage() + ").", all, false);
    }
  }

  /**
   * Deletes all the given CCMS nodes; failures are logged as warnings.
   *
   * @param ccmsNodes the CCMS nodes to delete
   */
  private void deleteNodes( final Vector ccmsNodes) {
    Iterator iter = ccmsNodes.iterator();
    while( iter.hasNext()) {
      try {
        // Failures are logged per node and the loop continues with the next one.
        NodeFactory.deleteNode( (MonitoringNode)iter.next());
      } catch (Throwable t) {
        loc.warningT("deleteNodes: DeleteNode failed (" + t.getMessage() + ").");
      }
    }
  }

  /**
   * Converts the first two columns of a serializable table into a
   * String array of key/value pairs.
   *
   * @param inArray the table entries
   * @return outArray the key/value pairs, or null if the table is empty
   */
  private String[][] cast2StringArray( final Serializable[][] inArray) {
    String[][] outArray = null;

    // Null input, an empty table or a null first row gives null. createMultipleTextAttributes
    // treats null as having no properties and deletes all old children.
    if( (inArray == null) || (inArray.length == 0) || (inArray[0] == null))
      return outArray;
    outArray = new String[inArray.length][2];
    for( int i=0; i<inArray.length; i++) {
      // Only the first two columns are used. They must hold Strings or the cast fails, and rows
      // shorter than two fail as well.
      outArray[i][0] = (String)inArray[i][0];
      outArray[i][1] = (String)inArray[i][1];
    }

    return outArray;
  }

  /**
   * Converts the double to integer. If the double is greater than Integer.MAX_VALUE
   * the returned result is Integer.MAX_VALUE. If the double is smaller than Integer.MIN_VALUE
   * the returned result is Integer.MIN_VALUE.
   *
   * @param value the value to convert
   * @return int
   */
  private int cast2Int( final double value) {
    // Values outside int range are clamped and the rest truncated toward zero: 3.0E9 gives
    // 2147483647, -2.7 gives -2, and NaN gives 0.
    if( value > Integer.MAX_VALUE) return Integer.MAX_VALUE;
    if( value < Integer.MIN_VALUE) return Integer.MIN_VALUE;
    return (int)value;
}

  /**
   * Brings the singleton instance in a state from which no doReportInteger() methods
   * are applicable any more. Does all the necessary cleanup before the object
   * may be removed from memory.
   */
  private void finalCleanUp() {
      // Registry cleanup runs first while the trace is still open, and the trace is closed last.
      // Afterwards the fields are null, so the instance is not meant to be used again.
      registry.cleanUp();
      registry = null;
      params = null;
      selfMonitoring = null;
      trace.close();
      trace = null;
  }

}
