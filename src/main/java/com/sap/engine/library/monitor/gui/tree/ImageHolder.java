package com.sap.engine.library.monitor.gui.tree;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageHolder {

  /**
   * Turns the checked ClassNotFoundException into an Error, because the static initializers below
   * cannot throw checked exceptions.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Paths resolve relative to this package. The first icon stores the Class in imageHolderClass
   * for the rest.
   */
  public static final Icon aMethodRed = new ImageIcon(
      (ImageHolder.imageHolderClass == null ? (ImageHolder.imageHolderClass = classForName("com.sap.engine.library.monitor.gui.tree.ImageHolder")) : ImageHolder.imageHolderClass).getResource(
          "images/cube_red.gif"));
  public static final Icon aMethodBlue = new ImageIcon(
      (ImageHolder.imageHolderClass == null ? (ImageHolder.imageHolderClass = classForName("com.sap.engine.library.monitor.gui.tree.ImageHolder")) : ImageHolder.imageHolderClass).getResource(
          "images/cube_blue.gif"));
  public static final Icon aMethodGroup = new ImageIcon(
      (ImageHolder.imageHolderClass == null ? (ImageHolder.imageHolderClass = classForName("com.sap.engine.library.monitor.gui.tree.ImageHolder")) : ImageHolder.imageHolderClass).getResource(
          "images/cube_group.gif"));
  static Class imageHolderClass;
}
