/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Thresholds for values that get worse downwards.
 */
package com.sap.mona.api;

public class FallbelowThresholds extends Thresholds {
    public FallbelowThresholds(int greenToYellow, int yellowToRed, int yellowToGreen, int redToYellow) {
        super(greenToYellow, yellowToRed, yellowToGreen, redToYellow);
    }
}
