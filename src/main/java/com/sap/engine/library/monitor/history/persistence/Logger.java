/*
 * Static wrapper over one logging Location named after this package. Debug, info and warning
 * messages are written only when that severity is enabled. Error messages and throwables always go
 * to the location's error methods.
 */
package com.sap.engine.library.monitor.history.persistence;

import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

public class Logger
{
  public static boolean beLogged(int severity)
  {
    return loc.beLogged(severity);
  }
  
  public static void debug(String msg)
  {
    if(loc.beDebug())
    {
      loc.debugT(msg);
    }    
  }
  
  public static void log(String msg)
  {
    if(loc.beInfo())
    {
      loc.infoT(msg);
    }
  }
  
  public static void error(String msg)
  {
    loc.errorT(msg);
  }
  
  public static void warning(String msg)
  {
    if(loc.beWarning())
    {
      loc.warningT(msg);
    }
  }

  /**
   * A null throwable is ignored. Otherwise its message becomes the trace text.
   */
  public static void log(Throwable t)
  {
    if(t == null)
    {
      return;
    }
    
    log(t.getMessage(), t);
  }
  
  public static void log(String msg, Throwable t)
  {
    loc.traceThrowableT(Severity.ERROR, msg, t);
  }
  
  private static final Location loc =
      Location.getLocation("com.sap.engine.library.monitor.history.persistence");
}
