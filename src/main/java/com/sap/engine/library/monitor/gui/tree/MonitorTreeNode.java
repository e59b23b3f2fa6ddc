/*
 * A Swing tree node that carries a name, an integer type and a fallback icon, and can be linked to
 * a monitor node. While linked, getIcon derives a status light from the monitor's current color.
 * clone copies name, type and that resolved icon into a new node without parent, children or
 * monitor link.
 */
package com.sap.engine.library.monitor.gui.tree;

import com.sap.engine.library.monitor.IMonitorNode;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class MonitorTreeNode extends DefaultMutableTreeNode {
  private String m_name;
  private int m_type;
  private Icon m_icon;
  public IMonitorNode node;

  public MonitorTreeNode() {
    super();
  }

  public MonitorTreeNode(String name, int type, Icon icon) {
    super();
    m_name = name;
    m_type = type;
    m_icon = icon;
  }

  public String getName() {
    return m_name;
  }

  public void setName(String newName) {
    m_name = newName;
  }

  public int getType() {
    return m_type;
  }

  public void setType(int type) {
    m_type = type;
  }

  /**
   * Each red, yellow or green status loads a fresh ImageIcon, resolved relative to this package,
   * on every call. Any other color, or no linked node, returns the stored icon.
   */
  public Icon getIcon() {
    if (node != null) {
      int color = node.getStatusColor();
      if (color == IMonitorNode.S_COLOR_RED) {
        return new ImageIcon(ImageHolder.class.getResource("images/ICON_LED_RED.gif"));
      }
      if (color == IMonitorNode.S_COLOR_YELLOW) {
        return new ImageIcon(ImageHolder.class.getResource("images/ICON_LED_YELLOW.gif"));
      }
      if (color == IMonitorNode.S_COLOR_GREEN) {
        return new ImageIcon(ImageHolder.class.getResource("images/ICON_LED_GREEN.gif"));
      }
    }
    return m_icon;
  }

  public void setIcon(Icon icon) {
    m_icon = icon;
  }

  public Object clone() {
    return new MonitorTreeNode(m_name, m_type, getIcon());
  }

  public void setMonitorObject(IMonitorNode node) {
    this.node = node;
  }

  public IMonitorNode getMonitorObject() {
    return node;
  }
}
