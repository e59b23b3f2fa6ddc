/*
 * Renders every tree cell with this one reused JLabel. It shows a status light from the node's
 * recursive color, the node name followed by its most significant value, and the look-and-feel's
 * selection or text colors. Nodes that are not MappingTreeNode instances get no icon and the text
 * "No Name".
 */
package com.sap.engine.library.monitor.gui.tree;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.mapping.MappingTreeNode;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class TreeRenderer extends JLabel implements TreeCellRenderer {
  private Icon m_iconRed;
  private Icon m_iconYellow;
  private Icon m_iconGreen;
  private Icon m_iconWhite;
  private static String EMPTY_STRING = "";

  public TreeRenderer() {
    super();

    // Without opacity the label would not paint the background set for each cell, so selected rows
    // would not show the selection color.
    setOpaque(true);
    initImages();
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean selected, boolean expanded,
      boolean leaf, int row, boolean hasFocus) {
    // Every value passed in must be a DefaultMutableTreeNode, or this cast throws
    // ClassCastException.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    MappingTreeNode mappingNode = null;
    if ( node instanceof MappingTreeNode ) {
      mappingNode = (MappingTreeNode) node;
      int color = mappingNode.getColorRecursive();
      // Any other status color shows white.
      switch ( color ) {
        case IMonitorNode.S_COLOR_WHITE: setIcon(m_iconWhite);
          break;
        case IMonitorNode.S_COLOR_GREEN: setIcon(m_iconGreen);
          break;
        case IMonitorNode.S_COLOR_YELLOW: setIcon(m_iconYellow);
          break;
        case IMonitorNode.S_COLOR_RED: setIcon(m_iconRed);
          break;
        default: setIcon(m_iconWhite);
      }
    } else {
      setIcon(null);
    }

    // Example: a node named "Pool" whose monitor object reports "42" renders as "Pool (42)". A
    // null or empty value, or no monitor object, leaves just "Pool".
    String suffix = EMPTY_STRING;
    if ( mappingNode != null ) {
        IMonitorNode monObject = mappingNode.getMonitorObject();
        if ( monObject != null ) {
          suffix = monObject.getMostSignificantValueAsString();
        }

        if (( suffix != null ) && (!suffix.equals(EMPTY_STRING))) {
          suffix = " ("+suffix+")";
        } else {
          suffix = EMPTY_STRING;
        }
    }

    setText((mappingNode !=null) ? (mappingNode.getName()+suffix) : "No Name");
    // Colors are set on every call because the same label paints all rows, so one row's colors
    // would otherwise carry into the next.
    setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : UIManager.getColor("Tree.textBackground"));
    setForeground(selected ? UIManager.getColor("Tree.selectionForeground") : UIManager.getColor("Tree.textForeground"));
    return this;
  }
  
  public Dimension getPreferredSize() {
    // Widens the label by 10 pixels; for example, a preferred size of 80x16 becomes 90x16.
    Dimension retDimension = super.getPreferredSize();
    if ( retDimension != null ) {
      retDimension = new Dimension( retDimension.width + 10, retDimension.height );
    }
    return retDimension;
  }  

  /**
   * A failure is printed and leaves the fields null.
   */
  private void initImages() {
    try {
      m_iconRed = com.sap.engine.library.monitor.gui.ImageHolder.aIconRed;
      m_iconYellow = com.sap.engine.library.monitor.gui.ImageHolder.aIconYellow;
      m_iconGreen = com.sap.engine.library.monitor.gui.ImageHolder.aIconGreen;
      m_iconWhite = com.sap.engine.library.monitor.gui.ImageHolder.aIconWhite;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
