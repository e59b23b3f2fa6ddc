package com.sap.engine.library.monitor.mapping;

import java.util.Properties;

/**
 * Gives the labels shown for each node type.
 */
public abstract class MappingPropertiesProvider {

  public abstract Properties getDefaultProperties(int nodeType);
}
