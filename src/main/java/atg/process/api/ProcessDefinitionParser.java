/*
 * Turns raw definition bytes into a DOM Document with a parser from a shared static XML tools
 * factory, and rethrows any parsing failure wrapped in a ProcessAPIException.
 */
package atg.process.api;

import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToDOMParser;
import atg.xml.tools.XMLToolsFactory;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Document;

/**
 * Parses a process definition given as bytes into its DOM form, without validation.
 */
public class ProcessDefinitionParser
{
  /** The XML tools used by all definition parsers */
  protected static XMLToolsFactory sToolsFactory = DefaultXMLToolsFactory.getInstance();

  /**
   * Parse the given process definition document.
   */
  public Document parseDefinitionByteArray(byte[] pXML)
    throws ProcessAPIException
  {
    // A new parser is made for each call, so concurrent calls share only the factory.
    XMLToDOMParser parser = sToolsFactory.createXMLToDOMParser();
    try {
      return parser.parse(new ByteArrayInputStream(pXML), false, null);
    }
    catch (Exception exc) {
      throw new ProcessAPIException(exc);
    }
  }
}
