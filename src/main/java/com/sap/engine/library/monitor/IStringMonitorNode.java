package com.sap.engine.library.monitor;

/**
 * A node holding a text.
 */
public interface IStringMonitorNode extends IMonitorNode {

	public abstract void setText(String text);

	public abstract String getText();
}
