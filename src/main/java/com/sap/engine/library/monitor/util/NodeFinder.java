package com.sap.engine.library.monitor.util;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorObjectFactory;
import com.sap.engine.library.monitor.MonitorFactory;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Utility class for retrieving of monitor nodes specified over their
 * full path.
 */
public class NodeFinder {
   /**
    * returns an array of <code>String</code> elements, which have been part of the
    * passed in <code>path</code> separated by '/'. examples would be
    * <pre>
    * 1) /root/Work/Mutices/Lock/Maximum
    * 2) Work/Mutices/Lock
    *
    * result is String[] { "root", "Work", "Mutices", "Lock", "Maximum" }
    * or String[] { "Work", "Mutices", "Lock" }
    * </pre>
    * @param path the path containing the path elements separated by
    *        a '/' slash ( as used in an URL ). [ a String.startsWith("/")
    *        not nessessary ]
    */
   public static String[] parsePath(String path) {
      String[]        emptyArray = new String[0];
      if ( path == null ) {
        return emptyArray;
      }
      // StringTokenizer drops empty tokens, so leading, trailing or doubled slashes add no
      // elements: "/a//b/" gives {"a","b"}.
      StringTokenizer st  = new StringTokenizer(path, "/");
      Vector          v   = new Vector();
      while(st.hasMoreTokens()) {
         v.addElement( st.nextToken() );
      }
      String s[] = new String[ v.size() ];
      v.copyInto(s);
      return s;
   }

   /**
    * returns the found node instance according to it's full monitor path;
    * the first path element stands for the root node and is skipped
    */
   public static final IMonitorNode findNode(String path) {
      // A factory is obtained on every call.
      IMonitorObjectFactory factory   = MonitorFactory.createMonitorObjectFactory();
      String[]              pathArray = parsePath(path);
      IMonitorNode          current   = factory.getRootNode();
      // Index 0 is taken as the root name and never compared, so the path must start with a root
      // element. A null or one-element path returns the root itself. A missing segment makes the
      // result null.
      for (int i=1;( (i<pathArray.length) && (current != null) ); ++i ) {
         current = current.subNodeWithName( pathArray[i] );
      }
      return current;
   }
}
