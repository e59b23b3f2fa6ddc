package com.sap.engine.library.monitor.mapping;

import com.sap.engine.library.monitor.IMonitorNode;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A Swing tree node showing a monitor node; the monitor node's sub-nodes become its children.
 */
public class MappingTreeNode extends DefaultMutableTreeNode {
  private IMonitorNode monitorObject;

  public MappingTreeNode(IMonitorNode monitorObject) {
    super(monitorObject);
    this.monitorObject = monitorObject;
    IMonitorNode[] subNodes = monitorObject.getSubNodes();
    for (int i = 0; i < subNodes.length; i++) {
      add(new MappingTreeNode(subNodes[i]));
    }
  }

  public IMonitorNode getMonitorObject() {
    return monitorObject;
  }

  public String getName() {
    return monitorObject.getName();
  }

  /**
   * Returns the highest status color of the monitor node and of all tree nodes below it.
   */
  public int getColorRecursive() {
    int color = monitorObject.getStatusColor();
    Enumeration children = children();
    while (children.hasMoreElements()) {
      color = Math.max(color, ((MappingTreeNode) children.nextElement()).getColorRecursive());
    }
    return color;
  }
}
