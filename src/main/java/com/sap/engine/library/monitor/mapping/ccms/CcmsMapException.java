package com.sap.engine.library.monitor.mapping.ccms;

/**
 * The <class>CcmsMapException</class> is the base class for all exceptions indicating 
 * errors that are related to mapping the SAP J2EE Engine monitoring tree
 * on the CCMS tree.
 *
 * @onlinedoc.exception.description
 *    
 *    <class>CcmsMapException</class> is the fundamental exception
 *    indicating errors that are related to mapping the SAP J2EE
 *    Engine monitoring tree on the CCMS tree. 
 *
 * @onlinedoc.exception.action
 *    
 *    Instances of <class>CcmsMapException</class>
 *    caused by 'shared memory locks' or 'errors writing to the CCMS'
 *    indicate a fatal problem that requires stopping the SAP J2EE
 *    Engine instance. 
 * 
 */ 
public class CcmsMapException extends CcmsConnectorException {

    /**
     * Each constructor forwards unchanged to CcmsConnectorException, and CcmsReportingException
     * forwards to these one for one.
     */
    public CcmsMapException() {
    }

    public CcmsMapException(String str) {
        super(str);
    }

    /**
     * Set fatal to true for mapping problems that need immediate action. The flag is stored by the
     * base class and read through isFatal().
     */
    public CcmsMapException(String str, boolean fatal) {
        super(str, fatal);
    }

    /**
     * If the cause has a getOriginal() that returns non-null, the base class stores that inner
     * cause instead.
     */
    public CcmsMapException(Throwable original) {
        super(original);
    }

    public CcmsMapException(String str, Throwable original) {
        super(str, original);
    }

    public CcmsMapException(String str, boolean fatal, Throwable original) {
        super(str, fatal, original);
    }

}  // CcmsMapException
