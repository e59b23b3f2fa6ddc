/*
 * Replacement for the engine's StandardDOMParser: a small stand-in written for this project, not
 * the original library. It parses through the JDK's JAXP DOM parser.
 */
package com.sap.engine.lib.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class StandardDOMParser {
    public Document parse(InputStream in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }
}
