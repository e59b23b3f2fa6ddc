package com.sap.engine.library.monitor;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class Util{	
    
    /**
     * The single instance is created eagerly and handed out by getUtil, because the constructor is
     * private.
     */
    private static Util util = new Util();
    private static final char LINE_SIGN = '-';
    private static final char COLUMN_SIGN = '|';

    private Util(){
    }

    public static Util getUtil(){
        return util;
    }

    /**
     * Each element is cast to String, so a non-String element throws ClassCastException. Null
     * elements are copied as null.
     */
    public String[] convertObjectArray2StringArray(Object[] objArray){
        String[] strArray = new String[objArray.length];
        for (int i = 0; i < objArray.length; i++) {
            strArray[i] = (String)objArray[i];            
        }        
        return strArray;
    }

    //splittes a string to a vector using the parameter delimiter. 
    public Vector tokenizer(String path, String delimiter){
        // Every character of delimiter acts as a separator and empty tokens are dropped, so "a//b"
        // with "/" yields [a, b].
        StringTokenizer stringTokenizer = new StringTokenizer(path, delimiter);
        Vector tokens = new Vector();
        String token;

        int tokenCount = stringTokenizer.countTokens();
        for (int i = 0; i < tokenCount; i++) {
            token = stringTokenizer.nextToken();
            tokens.add(token);
        }
        return tokens;
    }
    
    /**
     * The method locks this Util instance as well as out.
     */
    public synchronized void printTable(Serializable[] tableHeader, Serializable[][] tabEntries, PrintStream out){
        int lineLen = 0;        
        Serializable[][] entries = null;
        List columnLenStatistic = null;
        //note that the sequence here is really important:
        //the header is concatenated before the column statistics are computed.
        entries = concatonateHeaderWithEntries(tableHeader, tabEntries);
        // The widths are measured over the header row as well, so a header longer than any entry
        // widens its column.
        columnLenStatistic = getColumnLengthStatistics(entries);
        lineLen = getLineLen(columnLenStatistic);       
        //The out stream is locked so that all lines of the table are printed together.
        synchronized (out) {
            printLineToFile(out, lineLen, LINE_SIGN);
            printTableCoreToFile(out, entries, columnLenStatistic, lineLen);
            printLineToFile(out, lineLen, LINE_SIGN);
            out.flush();
        }        
    }
    
    /**
     * Pads start on the right with fillChar, or truncates it, to exactly length characters. A null
     * start is treated as "".
     */
    private String adjustStringLengthRight(String start, int length, char fillChar){
        if (start == null) {
            start = "";        
        }    
        int sl = start.length();
        if (sl == length) {
            return start;    
        }
        if (sl > length) {
            return start.substring(0, length);        
        }
        StringBuffer result = new StringBuffer(length);
        result.append(start);
        for (int i = sl; i < length; i++) {
            result.append(fillChar);        
        }      
        return result.toString();
    }

    private void printTableCoreToFile(PrintStream out, Serializable[][] entries, List columnLenList, int lineLen){
        String tableElement = null;
        int maxElementLen = 0;
        for (int i = 0; i < entries.length; i++) {
            out.print(COLUMN_SIGN);
            for (int j = 0; j < entries[i].length; j++) {
                // toString is called directly, so a null cell throws NullPointerException.
                tableElement = entries[i][j].toString();
                maxElementLen = ((Integer)columnLenList.get(j)).intValue();
                tableElement = adjustStringLengthRight(tableElement, maxElementLen, ' ');
                out.print(tableElement + COLUMN_SIGN);
            }
            out.println();
            // Separators are printed only between rows. The outer top and bottom lines come from
            // printTable.
            if (i < entries.length - 1) {
                printLineToFile(out, lineLen, LINE_SIGN);  // print a horizontal line between the table entries.
            }
        }
    }
            
    private Serializable[][] concatonateHeaderWithEntries(Serializable[] tableHeader, Serializable[][] tabEntries){
        // Row 0 holds the header and the entries are shifted down by one row.
        Serializable[][] table = new Serializable[tabEntries.length + 1][];
        table[0] = tableHeader;
        for (int k = 1; k <= tabEntries.length; k++) {
            table[k] = tabEntries[k-1];
        }
        return table;
    }

    /**
     *Prints a Line like:
     *---------------------
     */
    private void printLineToFile(PrintStream out, int lineLen, char lineSymbol){
        for (int i = 0; i < lineLen; i++) {
            out.print(lineSymbol);
        }
        out.println("");        
    }

    /**For every Element in the Serializable[][] tabEntries returns a List in which the maximum
     * length of the String value of all elements for every column is stored ordered by the
     * columns. 
     * tabEntries is a List of Tuples.
     * @return List
     */
    private List getColumnLengthStatistics(Serializable[][] tabEntries){
        ArrayList columnLenList = new ArrayList();
        int actElementLen = 0;
        Integer maxElementLenInListInt = null;
        int maxElementLenInList = 0;
        for (int i = 0; i < tabEntries.length; i++) {
            for (int j = 0; j < tabEntries[i].length; j++) {
                actElementLen = tabEntries[i][j].toString().length();
                try {
                    maxElementLenInListInt = (Integer)columnLenList.get(j);
                    maxElementLenInList = maxElementLenInListInt.intValue();
                    if (actElementLen > maxElementLenInList) {
                        columnLenList.set(j, new Integer(actElementLen));
                    }
                } catch (IndexOutOfBoundsException ex) {
                    // This is the first time any row has reached column j. Columns are visited in
                    // order 0, 1, ..., so j always equals the list size and add(j) appends.
                    columnLenList.add(j, new Integer(actElementLen));
                }
            }
        }
        return columnLenList;
    }

    /**Total length of the line. 
     * columnLenList - List of Integer elements in which the maximum length of the column
     * String is written.
     */    
    private int getLineLen(List columnLenList){
        // Example: column widths 3 and 5 give 3+1 + 5+1 + 1 = 11 characters.
        int lineLen = 0;
        Iterator it = null;
        //get the length of the line.
        it = columnLenList.iterator();
        while (it.hasNext()){
            lineLen += ((Integer)it.next()).intValue();
            lineLen ++; // for the last divider symbol.            
        }
        lineLen ++; // for the first divider symbol.
        return lineLen;
    }


	/**
	 * Rounds a number on 2 digits after comma (point) in natural mode.
	 * Values not greater than 1 are first scaled by powers of 100 until they reach 1,
	 * so that their leading digits are kept.
	 * @param h the value to round
	 * @return double 
	 * @see java.lang.Math#round(double)
	 */
	public static double round(double h){
		// Examples: 3.14159 becomes 314.159, rounds to 314 and gives 3.14. 0.012345 is scaled once
		// to 1.2345 with coef 100, then 123.45 rounds to 123 and gives 0.0123. A value of 0 is
		// returned unchanged.
		int sign = 1;
		double coef = 1;
		if (h<0){
			sign = -1;
			h = h * -1;
		}
		if (h > 1){
			h *= 100;
			h = Math.round(h);
			h = h/100;
		}
		else if (h != 0){
			while (h<1){
				h *=100;
				coef *=100;
			}
			h *= 100;
			h = Math.round(h);
			h = h/(coef*100);
		}
		if (sign == -1){
			h = h*sign; 
		}
		return h;
	}

} //class
