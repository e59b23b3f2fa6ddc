package com.sap.engine.library.monitor.mapping.ccms;

import java.lang.reflect.Method;

/**
 * The <class>CcmsConnectorException</class> is the base class for all
 * CCMS connector exceptions.
 *
 * @onlinedoc.exception.description
 *    <class>CcmsConnectorException</class> class is the base class 
 *    for all CCMS connector exceptions.
 *
 */ 
public class CcmsConnectorException extends Exception {

    /** 
     * If <code>true</code>, the exception indicates a severe problem
     * that requires immediate action by the user.
     */
    private boolean fatal = false;

    /**
     * If set, the original cause of the exception.
     */
    private Throwable original;

    public CcmsConnectorException() {
    }

    public CcmsConnectorException(String str) {
        super(str);
    }

    /**
     * Use true only for problems that need immediate action by the user. Every constructor without
     * this flag leaves isFatal() false.
     */
    public CcmsConnectorException(String str, boolean fatal) {
        super(str);
        this.fatal = fatal;
    }

    /**
     * The cause is kept only in the private original field and is not passed to the Exception
     * constructor. Read it through getOriginal().
     */
    public CcmsConnectorException(Throwable original) {
        setOriginal(original);
    }

    public CcmsConnectorException(String str, Throwable original) {
        super(str);
        setOriginal(original);
    }

    public CcmsConnectorException(String str, boolean fatal, Throwable original) {
        super(str);
        this.fatal = fatal;
        setOriginal(original);
    }

    public boolean isFatal() {
        return fatal;
    }

     /**
     * Returns the inner <code>Throwable</code>, which caused 
     * the <code>CcmsConnectorException</code>.  
     * If no cause was given, the method returns <code>null</code>.
     *
     * @return the original cause
     */
    public Throwable getOriginal() {
        return this.original; 
    } 

    /**
     * Determines the inner Throwable and sets it as 
     * the original cause.
     * If no underlying inner Throwable is there, 
     * the original Throwable is set.
     *
     * @param original the original cause
     */
    private void setOriginal(Throwable original) {
        // This unwraps the cause by reflection. If the cause has a public no-argument
        // getOriginal() that returns a non-null Throwable, that result is stored instead. For
        // example, wrapping a CcmsMapException whose original is an IOException stores the
        // IOException, so nested connector exceptions collapse to the innermost cause. A null
        // argument fails at getClass(), and the catch below then leaves original null.
        try {
            Method m = original.getClass().getMethod("getOriginal", (Class[])null);
            this.original = (Throwable)m.invoke(original, (Object[])null);
            // A null from getOriginal() means the wrapped exception has no inner cause, so the
            // wrapped exception itself is kept.
            if (this.original == null) {
                this.original = original; // no inner cause!!
            }
        }
        catch (Throwable t) {
            // Receiving throwable does not offer getOriginal() method.
            this.original = original;
        }
    }

}  // CcmsConnectorException
