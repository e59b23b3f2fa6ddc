package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.mona.api.TextAttribute;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;

/**
 * Private helper class for recording of Table/MiniTable Nodes
 */
class TableAttribute {
   private final static Location loc = Location.getLocation(TableAttribute.class);
   /**
    * minimal amount of milli-seconds between two writes of the same table
    */
   private final static int ONE_MINUTE = 60000;
   private final static String COLUMN_SEPARATOR = ";";
   private final static String ROW_SEPARATOR = "|";
   /**
    * Written as the first line of every file, for example "ColumnSeparator:; RowSeparator:|"
    * followed by a newline.
    */
   private final static String LEGEND = "ColumnSeparator:" + COLUMN_SEPARATOR + " RowSeparator:" + ROW_SEPARATOR + "\n";


   private TextAttribute ccmsNode = null;
   private File          file = null;
   /**
    * Zero means the table has never been written, so the first untimed write always goes straight
    * to the file.
    */
   private long          lastReported = 0;
   /**
    * Set when a table was held back by the one-minute limit. Only the flag is kept, not the data,
    * so callers must pass the table again to a later write.
    */
   private boolean       dirty = false;
   /**
    * takes the file to write the table into
    * @param file the file to write the table into
    */
   public TableAttribute( TextAttribute ccmsNode, File file ) {
      this.ccmsNode = ccmsNode;
      this.file = file;
   }


   public TextAttribute getCcmsNode() {
      return ccmsNode;
   }
   
   
   /**
    * flush if dirty even if the ONE_MINUTE time span is not reached for the last flush
    * @param cols
    * @param entries
    */
   public synchronized void writeTableToFileForced( Serializable[] cols, Serializable[][] entries ) {
      if ( dirty ) {
         flush( cols, entries );
      }
   }
   
   
   /**
    * flushes to the file if the specified <code>timestamp</code> is more than
    * ONE_MINUTE after the time of the last file-flush <b>and</b> this instance is marked as dirty
    * @param timestamp
    * @param cols
    * @param entries
    */
   public synchronized void writeTableToFile( long timestamp, Serializable[] cols, Serializable[][] entries ) {
      // The comparison is strict: a timestamp exactly 60000 ms after the last write does not
      // flush.
      if ( dirty && (timestamp - lastReported) > ONE_MINUTE ) {
         flush( cols, entries );
      }
   }

   /**
    * @param cols the table columns to be written into the file as STRING
    * @param entries the table entries to be written into the file as STRING
    */
   public synchronized void writeTableToFile( Serializable[] cols, Serializable[][] entries ) {
      // wait until the rate of table updates is 60 seconds
      if ( lastReported == 0 || (System.currentTimeMillis() - lastReported) > ONE_MINUTE ) {
         flush( cols, entries );
      } else {
         dirty = true;
      }
   }   


   /**
    * @param tableHeader the columns of the table to be printed in the output file
    * @param tableEntries the table entries to be printed in the output file
    */
   private void flush( Serializable[] tableHeader, Serializable[][] tableEntries ) {
      // Example: header {A,B} and rows {{1,2},{3}} give "A;B|1;2|3|" after the legend line.
      StringBuffer content = new StringBuffer(LEGEND);
      int          cols = tableHeader.length;
      int          rows = tableEntries.length;
      // write out header
      for ( int i=0; i<cols; ++i ) {
         content.append( tableHeader[i] );
         content.append( (i == cols-1) ? ROW_SEPARATOR : COLUMN_SEPARATOR );
      }
      // write out entries
      for ( int j=0; j<rows; ++j ) {
         // Each row uses its own length, so rows may differ in width. An empty row adds nothing.
         cols = tableEntries[j].length;
         for ( int i=0; i<cols; ++i ) {
            content.append( tableEntries[j][i] );
            content.append( (i == cols-1) ? ROW_SEPARATOR : COLUMN_SEPARATOR );
         }
      }
      // write content to the file
      try {
         // FileOutputStream truncates the file, so each flush replaces the whole table.
         PrintStream out = new PrintStream( new FileOutputStream(file) );
         out.println( content.toString() );
         out.close();
      } catch (IOException ioe) { 
         // The failure is only logged. The dirty flag and the timestamp are still reset below, so
         // a failed write is not retried until the next change.
         loc.warningT( "flush: " + ioe.toString() );
      }
      content = null;
      dirty = false;
      lastReported = System.currentTimeMillis();
   }
}
