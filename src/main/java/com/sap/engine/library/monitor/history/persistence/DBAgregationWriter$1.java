package com.sap.engine.library.monitor.history.persistence;

/**
 * Declares no fields or methods, so it carries no state or behaviour.
 */
class DBAgregationWriter$1
{   
}
