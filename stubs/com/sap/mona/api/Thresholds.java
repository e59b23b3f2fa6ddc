/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. The four threshold values of a performance attribute.
 */
package com.sap.mona.api;

public abstract class Thresholds {
    private final int greenToYellow;
    private final int yellowToRed;
    private final int yellowToGreen;
    private final int redToYellow;

    protected Thresholds(int greenToYellow, int yellowToRed, int yellowToGreen, int redToYellow) {
        this.greenToYellow = greenToYellow;
        this.yellowToRed = yellowToRed;
        this.yellowToGreen = yellowToGreen;
        this.redToYellow = redToYellow;
    }

    public String toString() {
        return getClass().getSimpleName() + "(" + greenToYellow + ", " + yellowToRed + ", "
            + yellowToGreen + ", " + redToYellow + ")";
    }
}
