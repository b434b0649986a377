package atg.xml.tools;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Makes the XML tools: parsers to DOM, SAX readers, empty documents,
 * document formatters and XSL processors.
 */
public interface XMLToolsFactory
{
  /** A parser of XML streams to DOM documents */
  public XMLToDOMParser createXMLToDOMParser();

  /** A namespace-unaware SAX reader */
  public XMLReader createXMLReader() throws SAXException;

  /** A new empty document */
  public Document createDocument();

  /** A writer of documents as XML text */
  public DocumentFormatter createDocumentFormatter();

  /** An XSL transformer */
  public XSLProcessor createXSLProcessor();
}
