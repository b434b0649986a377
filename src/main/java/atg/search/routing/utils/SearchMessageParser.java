/*
 * Turns the characters of a search engine message into a SearchMessageNode tree and times the
 * work. parseMessage picks the document out of a SOAP body with XMLUtils, unescapes it when needed
 * and parses it with external entities and external DTD loading turned off. getRoot then gives the
 * tree, and generateCompressedXml rewrites that same tree without its whitespace-only text.
 */
package atg.search.routing.utils;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads a message from a search engine: either a SOAP response, whose body holds
 * the result document escaped, or the result document itself (plain or escaped).
 * An unreadable message gives a root with the empty name.
 */
public class SearchMessageParser {

  private SearchMessageNode mRoot;
  private String mXml;
  private long mMessageParseMs;

  public static SearchMessageParser parseMessage(char[] pMessage) {
    return parseMessage(pMessage, false);
  }

  /**
   * @param pMessage the message
   * @param pDecodeOnly true if the message is the escaped result document itself
   */
  public static SearchMessageParser parseMessage(char[] pMessage, boolean pDecodeOnly) {
    long start = System.currentTimeMillis();
    SearchMessageParser parser = new SearchMessageParser();
    String msg = new String(pMessage);
    String xml = msg;
    // With pDecodeOnly no SOAP body is searched for; the text is still unescaped only if it starts
    // with an ampersand, so a plain document passes through unchanged.
    SOAPBodyMarker sbm = pDecodeOnly ? null : XMLUtils.getSOAPMsgBodyStartEndPos(msg);
    // A found body gives the escaped payload to unescape; failing that, a leading & means the
    // whole message is an escaped document, e.g. &lt;results/&gt; becomes <results/>.
    if (sbm != null)
      xml = XMLUtils.decodeXML(msg.substring(sbm.startPos, sbm.endPos).toCharArray());
    else if (xml.trim().startsWith("&"))
      xml = XMLUtils.decodeXML(xml.trim().toCharArray());
    parser.mXml = xml;
    // The empty node is set before parsing, so blank input or a parse failure still leaves a
    // usable root whose name is empty.
    parser.mRoot = new SearchMessageNode(null);
    if (xml.trim().length() > 0) {
      try {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setXIncludeAware(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        db.setErrorHandler(null);
        Document doc = db.parse(new InputSource(new StringReader(xml)));
        parser.mRoot = new SearchMessageNode(doc.getDocumentElement());
      }
      catch (Exception e) {
        // not a document: the root stays empty
      }
    }
    // The time covers locating, unescaping and parsing, in wall-clock milliseconds.
    parser.mMessageParseMs = System.currentTimeMillis() - start;
    return parser;
  }

  public SearchMessageNode getRoot() {
    return mRoot;
  }

  /** @return the milliseconds the parse took */
  public long getMessageParseMs() {
    return mMessageParseMs;
  }

  /** @return the result document without the whitespace between its elements */
  public String generateCompressedXml() {
    // With no parsed root the decoded text is returned trimmed, so callers still get the payload.
    if (mRoot.getElement() == null)
      return (mXml == null) ? "" : mXml.trim();
    // Stripping changes the parsed tree itself, so getRoot afterwards sees the compressed tree
    // too.
    strip(mRoot.getElement());
    return mRoot.getXML();
  }

  static void strip(Node pNode) {
    Node n = pNode.getFirstChild();
    while (n != null) {
      // The next sibling is taken before a possible removal, which would otherwise cut the walk
      // short.
      Node next = n.getNextSibling();
      // A whitespace node is removed only while its parent has more than one child, e.g. in
      // <a>\n<b/>\n</a> both newlines go, but <a> </a> keeps its lone space as the element's
      // value.
      if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0 && pNode.getChildNodes().getLength() > 1)
        pNode.removeChild(n);
      else if (n.getNodeType() == Node.ELEMENT_NODE)
        strip(n);
      n = next;
    }
  }
}
