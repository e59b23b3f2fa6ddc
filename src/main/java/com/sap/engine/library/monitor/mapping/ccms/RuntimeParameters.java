package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.tc.logging.Location;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Holds the engine's start parameters. The constructor derives the instance-number string, table
 * directory, trace file name and trace directory once from them.
 */
public class RuntimeParameters {

    /* SAP Logging Location */
    private static final Location loc = Location.getLocation(RuntimeParameters.class);

    /* System name as needed to build paths to the CCMS shared memory. */
    private String sid;

    /* J2EE Instance number just as 2 digits with 0 as first digit instead of blank. */
    private String j2eeInstanceNumber;

    /* J2EE Node number, i.e. j2eeXX in path names, where XX is the node number */
    private int j2eeNodeNumber;

    private boolean j2eeDispatcher;

    /* Profile of the startup ID. */
    private String j2eeProfile;

    /* Full directory name for the connector table files. */
    private String tableDirectory;

    /* Startup Time of the JMon. */
    private Date startUpTime;

    /* Whether the engine runs in real system mode. */
    private boolean systemMode;

    /* Tracelevel of the Connector-Trace */
    private int tracelevel;

    /* Entire name of the Connector-Trace file */
    private String traceFileName;

    /* Canonical name of the folder where the Connector-Trace file is stored */
    private String traceDirectory;



    /**
     * Determines the runtime parameters for later use.
     */
    public RuntimeParameters(String sid, int j2eeInstanceNumber, int j2eeNodeNumber, boolean j2eeDispatcher, String j2eeProfile, String dirCcms, Date startupTime, boolean systemMode, int tracelevel) {
        this.sid = sid;
        this.j2eeNodeNumber = j2eeNodeNumber;
        this.j2eeDispatcher = j2eeDispatcher;
        this.j2eeProfile = j2eeProfile;
        this.startUpTime = startupTime;
        this.systemMode = systemMode;
        this.tracelevel = tracelevel;
        // The order matters. The formatted instance number is part of the table directory, the
        // trace file name is built on the table directory, and the trace directory is taken from
        // the trace file name.
        this.j2eeInstanceNumber = formatInstanceNumber(j2eeInstanceNumber);
        this.tableDirectory = determineTableDirectory(dirCcms, this.sid, this.j2eeInstanceNumber, this.j2eeNodeNumber);
        this.traceFileName = determineTraceFileName(tableDirectory);
        this.traceDirectory = determineTraceDirectory(traceFileName, tableDirectory);
    }

    // ------------------- 1. Access-Methods. -------------------

    /**
     * @return the j2eeDispatcher flag
     */
    public final boolean isJ2eeDispatcher() {
        return j2eeDispatcher;
    }

    /**
     * @return the j2eeInstanceNumber
     */
    public final String getJ2eeInstanceNumber() {
        return j2eeInstanceNumber;
    }

    /** 
     * @return the j2eeNodeNumber
     */
    public final int getJ2eeNodeNumber() {
        return j2eeNodeNumber;
    }

    /**
     * @return the profile of the startup ID
     */
    public final String getJ2eeProfile() {
        return j2eeProfile;
    }

    /** 
     * @return the sid
     */
    public final String getSid() {
        return sid;
    }

    /** 
     * @return the startup time
     */
    public final Date getStartUpTime() {
        return startUpTime;
    }

    /** 
     * @return <code>true</code>, if the system is in real system mode
     */
    public final boolean isSystemMode() {
        return systemMode;
    }

    /** 
     * @return the tableDirectory
     */
    public final String getTableDirectory() {
        return tableDirectory;
    }

    /** 
     * @return the traceDirectory
     */
    public final String getTraceDirectory() {
        return traceDirectory;
    }

    /** 
     * @return the tracelevel
     */
    public final int getTracelevel() {
        return tracelevel;
    }

    /** 
     * @return the traceFileName
     */
    public final String getTraceFileName() {
        return traceFileName;
    }



    // ------------------- 2. Helper-Methods. -------------------

    /**
     * Returns the instanceNumber as two digits String object.
     *
     * @param nr the i2NumberInstance as int
     * @return the i2NumberInstance as 2-digit String, or "??" if out of range
     */
    private String formatInstanceNumber(int nr) {
        // Only 0 to 98 are formatted. For example, 5 becomes "05" and 42 becomes "42". Negative
        // values or 99 and above give "??", which then ends up in the table directory path.
        if (nr > 98 || nr < 0) {
            return "??";
        } else if (nr < 10) {
            return "0" + nr;
        }
        return "" + nr;
    }

    /**
     * Determines the name of the connector trace file.
     * It uses the connector table directory, if available.
     * 
     * @param tableP the name of the table path
     * @return the trace file name
     */
    private String determineTraceFileName(String tableP) {
        // A null table directory means it could not be created. The bare file name then resolves
        // against the process working directory.
        if (tableP == null) {
            return CcmsConnector.CON_TRACE_FILE_NAME;
        } else {
            // tableP already ends with a separator, so the name is appended directly. For example,
            // "/ccms/ABC_05/j2ee3/" gives "/ccms/ABC_05/j2ee3/ccms_connector.trc".
            return tableP + CcmsConnector.CON_TRACE_FILE_NAME;
        }
    }

    /**
     * Determines the canonical name of the directory where 
     * the trace file is stored.
     * 
     * @param tFileName the entire name of the trace file
     * @param defValue the value returned if the canonical path can't be determined
     * @return the trace directory
     */
    private String determineTraceDirectory(String tFileName, String defValue) {
        // For example, "/ccms/ABC_05/j2ee3/ccms_connector.trc" gives "/ccms/ABC_05/j2ee3". A
        // relative name is resolved to an absolute canonical path first, so the result still
        // contains a separator.
        try {
            File t = new File(tFileName);
            String s = t.getCanonicalPath();
            return s.substring(0, s.lastIndexOf(File.separator));
        } catch (IOException e) {
            // The fallback is the table directory, which may itself be null.
            return defValue;
        }
    }

    /**
     * Determines the directory where the connector mapping/manipulation 
     * tables are written to and creates it if necessary.
     * It uses the given CCMS directory as parent.
     * 
     * @param dirCcms the CCMS base directory
     * @param sid the system name
     * @param jnr the formatted instance number
     * @param nnr the node number
     * @return the table path with a trailing separator, or <code>null</code> if it can't be created
     */
    private String determineTableDirectory(String dirCcms, String sid, String jnr, int nnr) {
        // For example, dirCcms "/ccms", sid "ABC", jnr "05" and nnr 3 give "/ccms/ABC_05/j2ee3". A
        // null dirCcms or sid appears as the text "null" in the path.
        String tableFullPath =
            dirCcms +
            File.separator +
            sid +
            "_" +
            jnr +
            File.separator +
            "j2ee" +
            nnr;
        // create the corresponding directory
        try {
            File j2eeDirectory = new File(tableFullPath);
            if (!j2eeDirectory.exists()) {
                if (!j2eeDirectory.mkdirs()) {
                    // This is thrown only to reach the catch below, so a failed mkdirs is logged
                    // and yields null.
                    throw new Throwable();
                }
            }
            // The trailing separator lets callers append file names directly.
            tableFullPath = j2eeDirectory.getPath();
            tableFullPath += File.separator;
            return tableFullPath;
        } catch (Throwable t) {
            loc.errorT("Can't create CCMS connector directory (" + tableFullPath + "). Check file system permissions.");
            
            // Callers must handle null, which means there is no usable table directory.
            return null;  
        }
    }


} // end RuntimeParameters
