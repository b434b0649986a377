/*
 * JAXP-backed XMLToolsFactory shared through one static instance. Parsers, formatters and XSL
 * processors are created fresh on each call. SAX readers and empty documents come from new JAXP
 * factories each time, and a configuration failure is turned into SAXException or
 * IllegalStateException.
 */
package atg.xml.tools;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The XMLToolsFactory over the JAXP parsers and transformers of the
 * platform.
 */
public class DefaultXMLToolsFactory implements XMLToolsFactory
{
  //-------------------------------------
  static final DefaultXMLToolsFactory sInstance = new DefaultXMLToolsFactory();

  //-------------------------------------
  /** The shared instance */
  public static XMLToolsFactory getInstance()
  {
    // The instance has no fields, so callers who share it share no state.
    return sInstance;
  }

  //-------------------------------------
  public XMLToDOMParser createXMLToDOMParser()
  {
    return new XMLToDOMParser();
  }

  //-------------------------------------
  public XMLReader createXMLReader() throws SAXException
  {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Element and attribute names are reported as written, prefix included.
      factory.setNamespaceAware(false);
      return factory.newSAXParser().getXMLReader();
    }
    catch (ParserConfigurationException exc) {
      throw new SAXException(exc);
    }
  }

  //-------------------------------------
  public Document createDocument()
  {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException exc) {
      // createDocument declares no checked exception, so the configuration failure is rethrown
      // unchecked.
      throw new IllegalStateException(exc);
    }
  }

  //-------------------------------------
  public DocumentFormatter createDocumentFormatter()
  {
    return new DocumentFormatter();
  }

  //-------------------------------------
  public XSLProcessor createXSLProcessor()
  {
    return new XSLProcessor();
  }
}
