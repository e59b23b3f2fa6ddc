package com.sap.engine.library.monitor;

/**
 * Told of each value change of the node it is registered with.
 */
public interface IValueChangeListener {

	public abstract void stateChanged(ValueChangeEvent event);
}
