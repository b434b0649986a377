/*
 * Runs XSLT in two steps. compileStylesheet turns a stylesheet into a JAXP Templates, returned as
 * Object; process casts it back and makes a fresh Transformer for a single run. The run gets the
 * error listener and parameters, then writes into a new empty DOM document. One compiled
 * stylesheet can therefore serve many process calls.
 */
package atg.xml.tools;

import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Compiles XSL stylesheets and applies them to DOM documents.
 */
public class XSLProcessor
{
  //-------------------------------------
  /**
   * Compiles the stylesheet; relative references in it resolve against
   * the base URI.
   * @return the compiled stylesheet, to pass to process
   */
  public Object compileStylesheet(InputSource pSource, String pBaseURI)
    throws TransformerConfigurationException
  {
    // Wrapping the InputSource in a SAXSource lets the factory read it with its own SAX parser.
    SAXSource source = new SAXSource(pSource);
    // With no base URI, relative includes and imports resolve only against the InputSource's own
    // system id, if it has one.
    if (pBaseURI != null)
      source.setSystemId(pBaseURI);
    return TransformerFactory.newInstance().newTemplates(source);
  }

  //-------------------------------------
  /**
   * Applies the compiled stylesheet to the document and returns the result
   * document.
   * @param pParameters stylesheet parameters by name, or null
   * @param pErrorListener gets the problems if it is a
   * javax.xml.transform.ErrorListener; may be null
   */
  public Document process(Document pDocument, Object pStylesheet, Map pParameters,
                          Object pErrorListener)
    throws TransformerException
  {
    // pStylesheet must be an object returned by compileStylesheet; anything else throws
    // ClassCastException.
    Transformer transformer = ((Templates) pStylesheet).newTransformer();
    // A null listener, or an object of any other type, is ignored.
    if (pErrorListener instanceof ErrorListener)
      transformer.setErrorListener((ErrorListener) pErrorListener);
    if (pParameters != null) {
      for (Iterator i = pParameters.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry) i.next();
        // Keys are turned into strings, so an Integer key 1 sets parameter "1"; values pass
        // through unconverted.
        transformer.setParameter(String.valueOf(entry.getKey()), entry.getValue());
      }
    }
    Document result;
    try {
      result = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException exc) {
      // A configuration failure is wrapped so that process throws only TransformerException.
      throw new TransformerException(exc);
    }
    // The transform fills the empty document; its content is whatever the stylesheet outputs.
    transformer.transform(new DOMSource(pDocument), new DOMResult(result));
    return result;
  }
}
