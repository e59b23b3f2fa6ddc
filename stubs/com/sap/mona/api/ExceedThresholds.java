/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. Thresholds for values that get worse upwards.
 */
package com.sap.mona.api;

public class ExceedThresholds extends Thresholds {
    public ExceedThresholds(int greenToYellow, int yellowToRed, int yellowToGreen, int redToYellow) {
        super(greenToYellow, yellowToRed, yellowToGreen, redToYellow);
    }
}
