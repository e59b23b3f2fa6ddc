package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.tc.logging.FileLog;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.TraceFormatter;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Writes the trace of the CCMS connector into its own trace file.
 */
public class Trace {
   /**
    * The file log is attached to the package-level location, so every location below this package
    * writes into the trace file.
    */
   private final static String PACKAGE_NAME = getPackageName(Trace.class);
   private final static Location topLoc = Location.getLocation( PACKAGE_NAME );
   private final static Location loc = Location.getLocation(Trace.class);


   private RuntimeParameters params = null;
   private FileLog           fLog   = null;
/**
 * Returns the package name of the given class or null if it has none
 */
private static final String getPackageName(Class c) {
    String name = c.getName();
    int    i = name.lastIndexOf('.');
    
    return (i != -1) ? name.substring(0,i) : null;
}
   public Trace( RuntimeParameters params ) {
      this.params = params;
      // This runs before the FileLog opens the file name, so the previous trace is kept as
      // "<name>.old". Only one older generation is kept.
      archiveTrace();
      fLog = new FileLog( params.getTraceFileName() );
      fLog.setFormatter( new TraceFormatter() );
      topLoc.addLog( fLog );
      loc.infoT( "The CCMS connector is running in " + (params.isSystemMode() ? "system" : "host") + " mode." );

   }
   
   
   /**
    * Failures to delete or rename are ignored, and the new trace then goes to the existing file
    * name.
    */
   private void archiveTrace() {
      try {
         File file = new File( params.getTraceFileName() );
         if ( file.exists() ) {
            File old = new File( params.getTraceFileName() + ".old" );
            if ( old.exists() ) {
               old.delete();
            }
            file.renameTo( old );
         }
      } catch (Exception e) { /*nothing*/ }
   }
   
   public void print( String msg, IMonitorNode j2eeNode, Throwable t, boolean isError ) {
      // t must not be null. When a node is given, its path is added in angle brackets.
      print( msg + (j2eeNode == null ? "" : '<' + j2eeNode.getPath() + '>') + ": " +  t.toString(), t, isError );
   }
   
   /**
    * prints out the <code>Throwable t</code> assuming it has been the reason for
    * something bad to happen
    * @param msg
    * @param t
    */
   public void print( String msg, Throwable t, boolean isError ) {
      if ( isError ) {
         loc.errorT( msg );
      } else {
         loc.warningT( msg );
      }
      printRootCauseStack(t);
   }

   /**
    * params is cleared here, so print must not be called after close.
    */
   public void close() {
      fLog.close();
      fLog = null;
      params = null;
   }
   
/**
 * logs the root cause stack trace if possible
 */
private void printRootCauseStack(Throwable t) {
    // The stack is logged only when the trace level is above 3.
    if (params.getTracelevel() > 3) {
        try {
            // If t's class has no public getOriginal() or the call fails, t itself is logged
            // instead.
            Method m = t.getClass().getMethod("getOriginal", null);
            loc.catching( (Throwable)m.invoke(t, null) );
        } catch (Throwable t1) {
            loc.catching(t);
        }
    }
}
}
