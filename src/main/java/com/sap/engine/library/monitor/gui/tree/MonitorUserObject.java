/*
 * Describes one tree entry by name, a type code from the S_TYPE constants and an icon. toString
 * returns the name, so Swing components that label objects through toString show it. The type is
 * fixed at construction, while name and icon can be replaced.
 */
package com.sap.engine.library.monitor.gui.tree;

import javax.swing.Icon;

public class MonitorUserObject {
  /**
   * Fourteen type codes, 0 to 13, with S_TYPE_NONE as zero; the constructor accepts any int
   * without checking it against them.
   */
  public static final int S_TYPE_NONE = 0;
  public static final int S_TYPE_INTEGER = 1;
  public static final int S_TYPE_LONG = 2;
  public static final int S_TYPE_DOUBLE = 3;
  public static final int S_TYPE_FLOAT = 4;
  public static final int S_TYPE_BOOLEAN = 5;
  public static final int S_TYPE_STRING = 6;
  public static final int S_TYPE_TABLE = 7;
  public static final int S_TYPE_POOL = 8;
  public static final int S_TYPE_STATE = 9;
  public static final int S_TYPE_CACHE = 10;
  public static final int S_TYPE_COUNTER = 11;
  public static final int S_TYPE_FREQUENCY = 12;
  public static final int S_TYPE_QUALITY_RATE = 13;

  private int type;
  private String name;
  private Icon icon;

  public MonitorUserObject(String name, int type, Icon icon) {
    this.name = name;
    this.type = type;
    this.icon = icon;
  }

  public String getName() {
    return name;
  }

  public void setName(String newName) {
    name = newName;
  }

  public int getType() {
    return type;
  }

  public String toString() {
    return name;
  }

  public Icon getIcon() {
    return icon;
  }

  public void setIcon(Icon newIcon) {
    icon = newIcon;
  }
}
