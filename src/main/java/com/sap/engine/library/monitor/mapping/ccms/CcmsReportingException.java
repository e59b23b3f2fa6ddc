package com.sap.engine.library.monitor.mapping.ccms;

/**
 * The <class>CcmsReportingException</class> indicates errors that are related
 * to any transactions to the CCMS.
 * 
 * @onlinedoc.exception.description
 *    
 *    <class>CcmsReportingException</class> indicates errors that are related 
 *    to any transactions to the CCMS.
 *
 * @onlinedoc.exception.action
 *    
 *    Instances of <class>CcmsReportingException</class>
 *    do not affect the usability of the SAP J2EE Engine monitoring tree 
 *    itself but make the affected part inconsistent or inaccessible.
 * 
 */
public class CcmsReportingException extends CcmsMapException {

    /**
     * This is a subclass of CcmsMapException, so any catch for mapping errors also catches it. To
     * treat it differently, catch it before its parent.
     */
    public CcmsReportingException() {
    }

    public CcmsReportingException(String str) {
        super(str);
    }

    public CcmsReportingException(String str, boolean fatal) {
        super(str, fatal);
    }

    public CcmsReportingException(Throwable original) {
        super(original);
    }

    public CcmsReportingException(String str, Throwable original) {
        super(str, original);
    }

    public CcmsReportingException(String str, boolean fatal, Throwable original) {
        // Both the fatal flag and the cause go unchanged to the base class, which may unwrap the
        // cause through its getOriginal().
        super(str, fatal, original);
    }

}  // CcmsReportingException
