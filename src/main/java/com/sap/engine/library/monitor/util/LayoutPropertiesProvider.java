/*
 * Builds the default display labels for each monitor node type as java.util.Properties sets,
 * creating each set on first request and caching it in a field of this provider. Label sets form
 * two levels: a base set of four labels, and a performance set that copies the base and adds ten
 * history labels; each type-specific getter copies one of these two and adds its own keys.
 * getDefaultProperties maps a node type constant to the matching getter. The getters can be called
 * in any order, because each one builds the set it copies on demand.
 */
package com.sap.engine.library.monitor.util;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.mapping.MappingPropertiesProvider;

import java.util.Properties;

/**
* Provides the default labels to be rendered for the different monitor node types.
*/

public class LayoutPropertiesProvider extends MappingPropertiesProvider {

  //instances for caching specific for nodetype properties
   private Properties propertiesForSimpleNode;
   /**
    * Cache for the performance label set; getDefaultProperties never returns it directly, so it
    * only serves as the starting copy for the value, boolean, pool, cache, counter, frequency,
    * quality rate, availability and duration sets.
    */
   private Properties propertiesForPerformanceNode;
   /**
    * Each of these fields stays null until its getter first runs, and then holds that set for the
    * life of this provider instance.
    */
   private Properties propertiesForLongNode;
   private Properties propertiesForDoubleNode;
   private Properties propertiesForFloatNode;
   private Properties propertiesForBooleanNode;
   private Properties propertiesForAvailabilityNode;
   private Properties propertiesForIntegerNode;
   private Properties propertiesForStringNode;
   private Properties propertiesForTableNode;
   private Properties propertiesForPoolNode;
   private Properties propertiesForStateNode;
   private Properties propertiesForCacheNode;
   private Properties propertiesForCounterNode;
   private Properties propertiesForFrequencyNode;
   private Properties propertiesForQualityRateNode;
   private Properties propertiesForDurationNode;


  /**
  * public Properties can be used by the NodeChooser to get centralized resource for layout and labels
  */
  public Properties getDefaultProperties ( int nodeType ) {
      // Every branch below assigns a set, including the default branch, so this method never
      // returns null.
      Properties properties = null;
      // The switch compares int constants from IMonitorNode; for example, S_TYPE_V_STATE and
      // S_TYPE_STATE both return the very same cached object.
      switch ( nodeType ) {
         // A first call for an integer node fills three caches in turn: the base set, then the
         // performance set copied from it, then the integer set copied from that.
         case IMonitorNode.S_TYPE_INTEGER:           { properties = getPropertiesForIntegerNode();      break; }
         case IMonitorNode.S_TYPE_LONG:              { properties = getPropertiesForLongNode();         break; }
         case IMonitorNode.S_TYPE_DOUBLE:            { properties = getPropertiesForDoubleNode();       break; }
         case IMonitorNode.S_TYPE_FLOAT:             { properties = getPropertiesForFloatNode();        break; }
         case IMonitorNode.S_TYPE_BOOLEAN:           { properties = getPropertiesForBooleanNode();      break; }
         case IMonitorNode.S_TYPE_STRING:            { properties = getPropertiesForStringNode();       break; }
         case IMonitorNode.S_TYPE_TABLE:             { properties = getPropertiesForTableNode();        break; }
         case IMonitorNode.S_TYPE_POOL:              { properties = getPropertiesForPoolNode();         break; }
         // State and variable state nodes share the state node labels.
         case IMonitorNode.S_TYPE_STATE:
         case IMonitorNode.S_TYPE_V_STATE:           { properties = getPropertiesForStateNode();        break; }
         // Cache, counter, frequency, quality rate and duration sets all include the performance
         // history labels.
         case IMonitorNode.S_TYPE_CACHE:             { properties = getPropertiesForCacheNode();        break; }
         case IMonitorNode.S_TYPE_COUNTER:           { properties = getPropertiesForCounterNode();      break; }
         case IMonitorNode.S_TYPE_FREQUENCY:         { properties = getPropertiesForFrequencyNode();    break; }
         case IMonitorNode.S_TYPE_QUALITY_RATE:      { properties = getPropertiesForQualityRateNode();  break; }
         // The availability rate type uses the availability getter, whose time labels are in
         // seconds, while the boolean set labels its times in milliseconds.
         case IMonitorNode.S_TYPE_AVAILABILITY_RATE: { properties = getPropertiesForAvailabilityNode(); break; }
         case IMonitorNode.S_TYPE_DURATION:          { properties = getPropertiesForDurationNode();     break; }
         // Property lists, and any type not listed, fall back to the simple node labels.
         default:                                    { properties = getPropertiesForSimpleNode();             }
      }

      // The cached instance itself is returned, not a copy, so any change a caller makes to it is
      // seen by every later caller of this provider for the same node type.
      return properties;
  }

  /**
   * Every other getter starts from a copy of the labels returned here.
   */
  protected Properties getPropertiesForSimpleNode(){
     // Built once per provider; later calls return the same object.
     if ( propertiesForSimpleNode == null ){
        propertiesForSimpleNode = new Properties();
        // These four keys (description, name, creation date, last change date) end up in every set
        // this class returns.
        propertiesForSimpleNode.setProperty("labelForDescription","Description: ");
        propertiesForSimpleNode.setProperty("labelForName","Name: ");
        propertiesForSimpleNode.setProperty("labelForCreationDate","Creation date: ");
        propertiesForSimpleNode.setProperty("labelForLastChangeDate","Last change date: ");
     }
     // Because this getter is protected and called through the instance, a subclass that overrides
     // it changes the base copied by every derived set that has not been built yet.
     return propertiesForSimpleNode;
   }


  protected Properties getPropertiesForPerformanceNode(){
      // Like the base, this set is built once and then reused as the source for later copies.
      if ( propertiesForPerformanceNode == null) {

        // A copy, so the simple node keeps only its own labels.
        propertiesForPerformanceNode = (Properties) getPropertiesForSimpleNode().clone();
        // The history labels come as singular and plural pairs for minutes, quarters and hours,
        // plus three column headers, giving ten keys added to the four base keys, so fourteen in
        // all.
        propertiesForPerformanceNode.setProperty("labelForHistory","Performance history");
        propertiesForPerformanceNode.setProperty("labelMinuteSingular","minute ago: ");
        propertiesForPerformanceNode.setProperty("labelMinutePlural","minutes ago: ");
        propertiesForPerformanceNode.setProperty("labelQuarterSingular","quarter ago: ");
        propertiesForPerformanceNode.setProperty("labelQuarterPlural","quarters ago: ");
        propertiesForPerformanceNode.setProperty("labelHourSingular","hour ago: ");
        propertiesForPerformanceNode.setProperty("labelHourPlural","hours ago: ");
        propertiesForPerformanceNode.setProperty("headerMinutes","Minutes ");
        propertiesForPerformanceNode.setProperty("headerQuarters","Quarters ");
        propertiesForPerformanceNode.setProperty("headerHours","Hours");
      }
      return propertiesForPerformanceNode;
  }


  protected Properties getPropertiesForIntegerNode(){
    // The integer set holds the fourteen performance keys plus value, maximum and minimum,
    // seventeen keys in total.
    if ( propertiesForIntegerNode == null){
     propertiesForIntegerNode = (Properties) getPropertiesForPerformanceNode().clone();
     propertiesForIntegerNode.setProperty( "labelForValue","Value:  " );
     propertiesForIntegerNode.setProperty( "labelForMaxValue","Maximum:  " );
     propertiesForIntegerNode.setProperty( "labelForMinValue","Minimum:  " );
    }
    return propertiesForIntegerNode;
  }

  /**
   * The long set is a separate object from the integer set, so changing one at run time leaves the
   * other as it was.
   */
  protected Properties getPropertiesForLongNode(){
    if ( propertiesForLongNode == null ){
     // It sets the same three keys and values as the integer node.
     propertiesForLongNode = (Properties) getPropertiesForPerformanceNode().clone();
     propertiesForLongNode.setProperty("labelForValue","Value:  ");
     propertiesForLongNode.setProperty("labelForMaxValue","Maximum:  ");
     propertiesForLongNode.setProperty("labelForMinValue","Minimum:  ");
    }
    return propertiesForLongNode;
  }

  protected Properties getPropertiesForDoubleNode(){
    // Built on the same seventeen-key layout as the integer set.
    if ( propertiesForDoubleNode == null ){
     // It sets the same three keys and values as the integer node.
     propertiesForDoubleNode = (Properties) getPropertiesForPerformanceNode().clone();
     propertiesForDoubleNode.setProperty("labelForValue","Value:  ");
     propertiesForDoubleNode.setProperty("labelForMaxValue","Maximum:  ");
     propertiesForDoubleNode.setProperty("labelForMinValue","Minimum:  ");
    }
    return propertiesForDoubleNode;
  }  

  protected Properties getPropertiesForFloatNode(){
    // Also seventeen keys; float nodes get their own cached copy rather than sharing the double
    // set.
    if ( propertiesForFloatNode == null ){
     // It sets the same three keys and values as the integer node.
     propertiesForFloatNode = (Properties) getPropertiesForPerformanceNode().clone();
     propertiesForFloatNode.setProperty("labelForValue","Value:  ");
     propertiesForFloatNode.setProperty("labelForMaxValue","Maximum:  ");
     propertiesForFloatNode.setProperty("labelForMinValue","Minimum:  ");
    }
    return propertiesForFloatNode;
  }


  protected Properties getPropertiesForBooleanNode(){
    // Adds three keys to the fourteen performance keys; both time labels state milliseconds.
    if ( propertiesForBooleanNode == null ){
     // "labelForValue" is set to the same text as the numeric nodes.
     propertiesForBooleanNode = (Properties) getPropertiesForPerformanceNode().clone();
     propertiesForBooleanNode.setProperty("labelForValue","Value:  ");
     propertiesForBooleanNode.setProperty("labelForTimeOnTrue","Time on true in ms:  ");
     propertiesForBooleanNode.setProperty("labelForTimeOnFalse","Time on false in ms:  ");
    }
    return propertiesForBooleanNode;
  }

  protected Properties getPropertiesForAvailabilityNode(){
    if ( propertiesForAvailabilityNode == null ){
     // Adds four keys for eighteen in all; here labelForValue reads as the last reported value
     // instead of the plain value text, and the two time labels state seconds.
     propertiesForAvailabilityNode = (Properties) getPropertiesForPerformanceNode().clone();
     propertiesForAvailabilityNode.setProperty("labelForValue","Last reported value:  ");
     propertiesForAvailabilityNode.setProperty("labelForAvailability","Availability in percent: ");
     propertiesForAvailabilityNode.setProperty("labelForTimeOnTrue","Available time in sec:  ");
     propertiesForAvailabilityNode.setProperty("labelForTimeOnFalse","Non available time in sec:  ");
    }
    return propertiesForAvailabilityNode;
  }


  protected Properties getPropertiesForStringNode(){
    if ( propertiesForStringNode == null ){
      // Copies the base set rather than the performance set, so string nodes get no history labels
      // and end with five keys.
      propertiesForStringNode = (Properties) getPropertiesForSimpleNode().clone();
      propertiesForStringNode.setProperty("labelForText","Monitored string:  ");
    }
    return propertiesForStringNode;
  }

  protected Properties getPropertiesForTableNode(){
    if ( propertiesForTableNode == null ){
      // Also copied from the base set only, giving five keys with the content label.
      propertiesForTableNode = (Properties) getPropertiesForSimpleNode().clone();
      propertiesForTableNode.setProperty("labelForEntries","Content  ");
    }
    return propertiesForTableNode;
  }

  protected Properties getPropertiesForPoolNode(){
    if ( propertiesForPoolNode == null ){
      // The key names are read by whatever renders them and must stay spelled as they are.
      propertiesForPoolNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForPoolNode.setProperty("labelForMaxPoolSize","Maximal pool size:  ");
      propertiesForPoolNode.setProperty("labelForCurentPoolSize","Current pool size:  ");
      propertiesForPoolNode.setProperty("labelForCurrentUsedObjects","Number of currently used objects:  ");
      propertiesForPoolNode.setProperty("labelForMaxUsedObjects","Maximal number of used objects:  ");
      propertiesForPoolNode.setProperty("labelForMinUsedObjects","Minimal number of used objects:  ");
      propertiesForPoolNode.setProperty("labelForMinPoolSize","Minimal pool size:  ");
      propertiesForPoolNode.setProperty("labelForinitialPoolSize","Initial pool size:  ");
      propertiesForPoolNode.setProperty("labelForIncrementorSize","Pool incrementor size  ");
      propertiesForPoolNode.setProperty("labelForUsageInPercent","Usage in Percent:");
    }
    return propertiesForPoolNode;
  }


  protected Properties getPropertiesForStateNode(){
    if ( propertiesForStateNode == null ){
     // Five keys in total, copied from the base set; this one object serves both state types in
     // getDefaultProperties.
     propertiesForStateNode = (Properties) getPropertiesForSimpleNode().clone();
     propertiesForStateNode.setProperty("labelForState","State:  ");
    }
    return propertiesForStateNode;
  }


  protected Properties getPropertiesForCacheNode(){
    if ( propertiesForCacheNode == null ){
     // Adds five size and usage keys, two of them for percentages, for nineteen in all.
     propertiesForCacheNode = (Properties) getPropertiesForPerformanceNode().clone();
     propertiesForCacheNode.setProperty("labelForMaxSize","Maximal size:  ");
     propertiesForCacheNode.setProperty("labelForMaxUsage","Maximal usage:  ");
     propertiesForCacheNode.setProperty("labelForMaxUsagePercent","Maximal usage (%):  ");
     propertiesForCacheNode.setProperty("labelForCurrentUsage","Current usage:  ");
     propertiesForCacheNode.setProperty("labelForCurrentUsagePercent","CurrentUsage (%):  ");
    }
    return propertiesForCacheNode;
  }

  protected Properties getPropertiesForCounterNode(){
    if ( propertiesForCounterNode == null ){
      // Adds only the sum label, giving fifteen keys.
      propertiesForCounterNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForCounterNode.setProperty("labelForSum","Sum:  ");
    }
    return propertiesForCounterNode;
  }

  protected Properties getPropertiesForFrequencyNode(){
     if ( propertiesForFrequencyNode == null ) {
        // Adds current, maximal and minimal frequency labels, seventeen keys in total.
        propertiesForFrequencyNode = (Properties) getPropertiesForPerformanceNode().clone();
        propertiesForFrequencyNode.setProperty("labelForFrequency","Frequency:  ");
        propertiesForFrequencyNode.setProperty("labelForMaxFrequency","Maximal frequency:  ");
        propertiesForFrequencyNode.setProperty("labelForMinFrequency","Minimal frequency:  ");
     }
     return propertiesForFrequencyNode;
  }

  protected Properties getPropertiesForQualityRateNode(){
    if ( propertiesForQualityRateNode == null ) {
      // Adds seven keys for rates, tries, hits and the summary interval in milliseconds,
      // twenty-one keys in all.
      propertiesForQualityRateNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForQualityRateNode.setProperty("labelForCurrentQualityRate","Current hit rate:  ");
      propertiesForQualityRateNode.setProperty("labelForAverageQualityRate","Average hit rate since startup:  ");
      propertiesForQualityRateNode.setProperty("labelForTotalTries","Total tries: ");
      propertiesForQualityRateNode.setProperty("labelForSuccessfulTries","Total hits: ");
      propertiesForQualityRateNode.setProperty("labelForMinQualityRate","Minimal rate: ");
      propertiesForQualityRateNode.setProperty("labelForMaxQualityRate","Maximal rate: ");
      propertiesForQualityRateNode.setProperty("labelForSummaryInterval","SummaryInterval (ms): ");
    }
    return propertiesForQualityRateNode;
  }

  protected Properties getPropertiesForDurationNode(){
    if ( propertiesForDurationNode == null ){
      // Adds four keys for average times, total number and total time, eighteen keys in total.
      propertiesForDurationNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForDurationNode.setProperty("labelForCurrentAverageTime","current average time: ");
      propertiesForDurationNode.setProperty("labelForAverageTimeSinceStartup","average time since startup:  ");
      propertiesForDurationNode.setProperty("labelForTotalNumber","total number: ");
      propertiesForDurationNode.setProperty("labelForTotalTime","total time: ");
    }
    return propertiesForDurationNode;
  }


}
