/*
 * Holds three cube icons, red, blue and group, built once when the class is initialized and shared
 * as public static constants.
 */
package com.sap.engine.library.monitor.gui.tree;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageHolder {

  /**
   * Paths resolve relative to this package.
   */
  public static final Icon aMethodRed = new ImageIcon(
      ImageHolder.class.getResource(
          "images/cube_red.gif"));
  public static final Icon aMethodBlue = new ImageIcon(
      ImageHolder.class.getResource(
          "images/cube_blue.gif"));
  public static final Icon aMethodGroup = new ImageIcon(
      ImageHolder.class.getResource(
          "images/cube_group.gif"));
}
