/*
 * Replacement for the logging API's Severity: a small stand-in written for this project, not the
 * original library. Only the level the library uses is defined.
 */
package com.sap.tc.logging;

public class Severity {
    public static final int ERROR = 500;
}
