package com.sap.engine.library.monitor.gui;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageHolder {

  /**
   * Wraps the checked ClassNotFoundException in an Error so this call can sit in the static field
   * initializers below, which may not throw checked exceptions.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Resource paths resolve relative to this class's package. The first icon stores the Class in
   * imageHolderClass, and the later icons reuse it.
   */
  public static final Icon aIconRed = new ImageIcon(
      (ImageHolder.imageHolderClass == null ? (ImageHolder.imageHolderClass = classForName("com.sap.engine.library.monitor.gui.ImageHolder")) : ImageHolder.imageHolderClass).getResource(
          "images/ICON_LED_RED.gif"));
  public static final Icon aIconYellow = new ImageIcon(
      (ImageHolder.imageHolderClass == null ? (ImageHolder.imageHolderClass = classForName("com.sap.engine.library.monitor.gui.ImageHolder")) : ImageHolder.imageHolderClass).getResource(
          "images/ICON_LED_YELLOW.gif"));
  public static final Icon aIconGreen = new ImageIcon(
      (ImageHolder.imageHolderClass == null ? (ImageHolder.imageHolderClass = classForName("com.sap.engine.library.monitor.gui.ImageHolder")) : ImageHolder.imageHolderClass).getResource(
          "images/ICON_LED_GREEN.gif"));
  public static final Icon aIconWhite = new ImageIcon(
      (ImageHolder.imageHolderClass == null ? (ImageHolder.imageHolderClass = classForName("com.sap.engine.library.monitor.gui.ImageHolder")) : ImageHolder.imageHolderClass).getResource(
          "images/ICON_LED_INACTIVE.gif"));
  /**
   * This field has no initializer, so declaring it after the icons does not reset the value they
   * set.
   */
  static Class imageHolderClass;
}
