/*
 * Returns a fresh DocumentBuilder on each call, configured so a document that names a remote DTD
 * parses without network access.
 */
package atg.core.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * DOM helpers.
 */
public class DOMUtils
{
  /**
   * A non-validating, namespace-unaware builder that does not fetch external DTDs, so
   * descriptors that name a DTD on the web parse offline.
   */
  public static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(false);
    // This is the Apache parser feature that loads external DTDs when not validating; a factory
    // that does not recognize it throws ParserConfigurationException here.
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory.newDocumentBuilder();
  }
}
