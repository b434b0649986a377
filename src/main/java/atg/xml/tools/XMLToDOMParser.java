/*
 * Wraps a JAXP DocumentBuilder. Each parse call builds a new namespace-unaware builder, which
 * validates only when asked, then sets the entity resolver and an error handler and parses. When
 * the caller gives no handler, an anonymous one drops warnings and throws on errors and fatal
 * errors.
 */
package atg.xml.tools;

import atg.xml.XMLFileEntityResolver;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parses XML streams into DOM documents; DTDs resolve from the class path
 * (XMLFileEntityResolver).
 */
public class XMLToDOMParser
{
  //-------------------------------------
  /**
   * Parses the stream.
   * @param pValidate whether to validate against the DTD
   * @param pErrorHandler gets the parse problems; null to throw on errors
   */
  public Document parse(InputStream pIn, boolean pValidate, ErrorHandler pErrorHandler)
    throws SAXException, IOException
  {
    // The InputSource made here carries no system id for the stream.
    return parse(new InputSource(pIn), pValidate, pErrorHandler);
  }

  //-------------------------------------
  public Document parse(InputSource pSource, boolean pValidate, ErrorHandler pErrorHandler)
    throws SAXException, IOException
  {
    DocumentBuilder builder;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Validity problems reach the error handler as errors, not fatal ones, so whether they stop
      // the parse depends on the handler chosen below.
      factory.setValidating(pValidate);
      factory.setNamespaceAware(false);
      builder = factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException exc) {
      throw new SAXException(exc);
    }
    builder.setEntityResolver(new XMLFileEntityResolver());
    if (pErrorHandler != null)
      builder.setErrorHandler(pErrorHandler);
    else
      builder.setErrorHandler(new ErrorHandler() {
        public void warning(SAXParseException pExc) {}
        // Throwing here turns recoverable errors, validity errors included, into failures of
        // parse.
        public void error(SAXParseException pExc) throws SAXException { throw pExc; }
        public void fatalError(SAXParseException pExc) throws SAXException { throw pExc; }
      });
    // Each call uses its own builder, so concurrent calls share none.
    return builder.parse(pSource);
  }
}
