/*
 * Declares the calls made on the CCMS connector. Nodes are registered and deregistered one at a
 * time, removed by application name, or grouped under a configuration group as a collection. Each
 * kind of node value has its own report method.
 */
package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.engine.library.monitor.IMonitorNode;

import java.io.Serializable;
import java.util.Collection;

/**
 * What the monitor nodes and the engine call on the CCMS connector: registering, reporting and
 * removing nodes.
 */
public interface CcmsConnectorAPI {

  public void triggerCyclicTasks();

  public void registerNode(IMonitorNode j2eeNode);

  /**
   * The flag tells the connector whether the removal is persistent.
   */
  public void deregisterNode(IMonitorNode j2eeNode, boolean persistent);

  public void removeApplication(String applicationName);

  public void customizeGroup(String configurationGroup, Collection j2eeNodes);

  public void reportProperty(IMonitorNode j2eeNode, String[][] values);

  public void reportString(IMonitorNode j2eeNode, String text);

  public void reportTable(IMonitorNode j2eeNode, String[] header, Serializable[][] entries);

  public void reportDuration(IMonitorNode j2eeNode, double duration);

  public void reportInteger(IMonitorNode j2eeNode, int value);

  public void reportLong(IMonitorNode j2eeNode, long value);

  public void reportQuality(IMonitorNode j2eeNode, double value);

  public void reportFrequency(IMonitorNode j2eeNode, double value);

  public void reportAvailability(IMonitorNode j2eeNode, double value);

  /**
   * Unlike the other report methods, this one carries a separate alert value along with the status
   * text.
   */
  public void reportStatus(IMonitorNode j2eeNode, String text, int alertValue);
}
