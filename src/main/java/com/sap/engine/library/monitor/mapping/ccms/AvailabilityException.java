package com.sap.engine.library.monitor.mapping.ccms;

/**
 * The <class>AvailabilityException</class> is the base class for all 
 * exceptions indicating errors that occurred when the CCMS or an attached CCMS
 * datasource is not available.
 *
 * @onlinedoc.exception.description
 *    
 *    <class>AvailabilityException</class> is the fundamental exception 
 *    indicating errors that are related to transient errors such as the
 *    CCMS or an attached CCMS datasource being halted or dead.
 *
 * @onlinedoc.exception.action
 *    
 *    When instances of <class>AvailabilityException</class>
 *    are encountered persistently, you should check that both, the 
 *    underlying SAP J2EE Engine and the CCMS, are running.
 * 
 */ 
public class AvailabilityException extends CcmsConnectorException {

    /**
     * Creates an exception with no message and no cause. No constructor here passes a fatal flag,
     * so isFatal() is always false for this class.
     */
    public AvailabilityException() {
    }

    public AvailabilityException(String str) {
        super(str);
    }

    /**
     * The base class may replace this cause with the cause's own getOriginal() result, so
     * getOriginal() can return a deeper exception than the one passed here.
     */
    public AvailabilityException(Throwable original) {
        super(original);
    }

    public AvailabilityException(String str, Throwable original) {
        super(str, original);
    }

}  // AvailabilityException
