/*
 * Serializes DOM documents through a JAXP identity Transformer. Both formatToXML methods lead to
 * format, which maps the arguments onto output properties and transforms the document into a
 * Writer. The PrintWriter variant writes through the caller's writer as it is. The stream variant
 * wraps the stream in a writer of the chosen encoding, so the bytes match the encoding the
 * declaration names.
 */
package atg.xml.tools;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes DOM documents as XML text, optionally indented.
 */
public class DocumentFormatter
{
  //-------------------------------------
  /**
   * Writes the document.
   * @param pEncoding the encoding named in the declaration (UTF-8 if null)
   * @param pOmitDeclaration whether to leave out the XML declaration
   * @param pIndent whether to break lines and indent
   * @param pIndentAmount the spaces per level
   */
  public void formatToXML(Document pDocument, PrintWriter pOut, String pEncoding,
                          boolean pOmitDeclaration, boolean pIndent, int pIndentAmount)
    throws IOException
  {
    // This variant writes no DOCTYPE; the encoding only names the declaration, because pOut does
    // its own character encoding.
    format(pDocument, pOut, pEncoding, pOmitDeclaration, pIndent, pIndentAmount, null, null);
    // The writer is flushed but not closed; it stays the caller's to close.
    pOut.flush();
  }

  //-------------------------------------
  /**
   * Writes the document to the stream in the encoding, with a DOCTYPE when
   * a system id is given.
   */
  public void formatToXML(Document pDocument, OutputStream pOut, String pEncoding,
                          boolean pOmitDeclaration, boolean pIndent, int pIndentAmount,
                          String pDocTypePublic, String pDocTypeSystem)
    throws IOException
  {
    // The same default as in format is applied early because OutputStreamWriter needs a real name;
    // an unknown name throws UnsupportedEncodingException, an IOException.
    String encoding = (pEncoding == null) ? "UTF-8" : pEncoding;
    Writer writer = new OutputStreamWriter(pOut, encoding);
    format(pDocument, writer, encoding, pOmitDeclaration, pIndent, pIndentAmount,
           pDocTypePublic, pDocTypeSystem);
    // Flushing the wrapper pushes its buffered bytes into pOut, which stays open.
    writer.flush();
  }

  //-------------------------------------
  void format(Document pDocument, Writer pOut, String pEncoding, boolean pOmitDeclaration,
              boolean pIndent, int pIndentAmount, String pDocTypePublic, String pDocTypeSystem)
    throws IOException
  {
    try {
      // A transformer made without a stylesheet copies the source tree unchanged.
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.METHOD, "xml");
      transformer.setOutputProperty(OutputKeys.ENCODING, (pEncoding == null) ? "UTF-8" : pEncoding);
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, pOmitDeclaration ? "yes" : "no");
      transformer.setOutputProperty(OutputKeys.INDENT, pIndent ? "yes" : "no");
      // The indent-amount key is an extension property, set only when indenting; a pIndentAmount
      // of 2 is passed as the string "2".
      if (pIndent)
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount",
                                      Integer.toString(pIndentAmount));
      // A DOCTYPE is written only when there is a system id; a public id given alone is dropped.
      if (pDocTypeSystem != null) {
        transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, pDocTypeSystem);
        if (pDocTypePublic != null)
          transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, pDocTypePublic);
      }
      transformer.transform(new DOMSource(pDocument), new StreamResult(pOut));
    }
    catch (TransformerException exc) {
      // Transformer failures are rewrapped as IOException so callers handle one checked exception;
      // initCause keeps the original.
      IOException ioe = new IOException("Can't format the document: " + exc.getMessage());
      ioe.initCause(exc);
      throw ioe;
    }
  }
}
