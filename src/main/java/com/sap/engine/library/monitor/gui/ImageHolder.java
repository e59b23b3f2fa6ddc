/*
 * Loads four status-light icons once, when the class is first initialized, so every user shares
 * the same Icon instances. Red, yellow and green are used for statuses, and white uses the
 * inactive image.
 */
package com.sap.engine.library.monitor.gui;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageHolder {

  /**
   * Resource paths resolve relative to this class's package.
   */
  public static final Icon aIconRed = new ImageIcon(
      ImageHolder.class.getResource(
          "images/ICON_LED_RED.gif"));
  public static final Icon aIconYellow = new ImageIcon(
      ImageHolder.class.getResource(
          "images/ICON_LED_YELLOW.gif"));
  public static final Icon aIconGreen = new ImageIcon(
      ImageHolder.class.getResource(
          "images/ICON_LED_GREEN.gif"));
  public static final Icon aIconWhite = new ImageIcon(
      ImageHolder.class.getResource(
          "images/ICON_LED_INACTIVE.gif"));
}
