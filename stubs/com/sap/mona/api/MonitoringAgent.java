/*
 * Stand-in for the CCMS monitoring agent API (com.sap.mona.api), written for this project: the
 * real agent is a host program and is not rebuilt. The attachment to the agent. In host mode (system
 * property sap.jmon.nosystem "true") the segment is 99 and lives in this JVM; system mode needs
 * the real agent and is refused. At connect the file named by sap.jmon.trcfile, if set, is opened,
 * and one line is written there for each node created, reported or deleted.
 */
package com.sap.mona.api;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Date;

public final class MonitoringAgent {
    private static boolean connected = false;
    private static PrintWriter trace = null;

    private MonitoringAgent() {
    }

    public static synchronized void connect(String owner) {
        if (!Boolean.getBoolean("sap.jmon.nosystem")) {
            throw new JMonException("System mode needs the real monitoring agent.");
        }
        String traceFile = System.getProperty("sap.jmon.trcfile");
        if (traceFile != null) {
            try {
                trace = new PrintWriter(new FileWriter(traceFile, true), true);
            } catch (IOException e) {
                throw new JMonException("Cannot open trace file " + traceFile + ": " + e.getMessage());
            }
        }
        connected = true;
        trace("connected " + owner + " to segment " + getConnection());
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    public static int getConnection() {
        return 99;
    }

    public static synchronized void disconnect() {
        trace("disconnected");
        connected = false;
        if (trace != null) {
            trace.close();
            trace = null;
        }
    }

    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return "localhost";
        }
    }

    static synchronized void trace(String line) {
        if (trace != null) {
            trace.println(new Date() + " " + line);
        }
    }
}
