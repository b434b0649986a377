/*
 * Builds a ParsedTag tree from SAX events: a TreeBuilder keeps a stack of open tags, attaches each
 * new tag to the one on top, and buffers character data until the next tag boundary or comment.
 * parse(InputStream) sets up a fresh non-validating reader with an XMLFileEntityResolver, while
 * the other parse overload reuses a caller's reader. Comments are collected only when a subclass
 * overrides isKeepingComments and the reader accepts a lexical handler.
 */
package atg.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Parses an XML document into a tree of ParsedTags. Text that is only
 * whitespace is dropped unless whitespace is preserved; comments are kept
 * when the subclass asks for them.
 */
public class XMLTreeParser
{
  //-------------------------------------
  boolean mPreserveWhitespace;
  String mFileName;

  //-------------------------------------
  public boolean isPreserveWhitespace() { return mPreserveWhitespace; }
  public void setPreserveWhitespace(boolean pPreserve) { mPreserveWhitespace = pPreserve; }

  /** The name of the file, used in error messages */
  public String getFileName() { return mFileName; }
  public void setFileName(String pFileName) { mFileName = pFileName; }

  //-------------------------------------
  /** Whether comments are kept in the tree */
  protected boolean isKeepingComments()
  {
    return false;
  }

  //-------------------------------------
  /**
   * Parses the stream with a new non-validating, namespace-unaware reader
   * that resolves DTDs with an XMLFileEntityResolver.
   * @return the root ParsedTag
   */
  public ParsedTag parse(InputStream pIn) throws SAXException, IOException
  {
    XMLReader reader;
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setValidating(false);
      factory.setNamespaceAware(false);
      reader = factory.newSAXParser().getXMLReader();
    }
    catch (ParserConfigurationException exc) {
      throw new SAXException(exc);
    }
    reader.setEntityResolver(new XMLFileEntityResolver());
    return (ParsedTag) parse(reader, pIn, null);
  }

  //-------------------------------------
  /**
   * Parses the stream with the reader (which keeps its entity resolver and
   * features).
   * @param pSystemId the system id relative names resolve against, or null
   * @return the root ParsedTag
   */
  public Object parse(XMLReader pReader, InputStream pIn, String pSystemId)
    throws SAXException, IOException
  {
    TreeBuilder builder = new TreeBuilder();
    pReader.setContentHandler(builder);
    // A caller's error handler is kept; otherwise the builder's is used, which rethrows
    // recoverable errors and so stops the parse on them.
    if (pReader.getErrorHandler() == null)
      pReader.setErrorHandler(builder);
    if (isKeepingComments()) {
      try {
        // Setting the lexical handler is also what makes startDTD, endDTD and comment calls
        // arrive; a reader that refuses it simply yields a tree without comments.
        pReader.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
      }
      catch (SAXException exc) {
        // the reader can't report comments
      }
    }
    InputSource source = new InputSource(pIn);
    if (pSystemId != null)
      source.setSystemId(pSystemId);
    pReader.parse(source);
    return builder.mRoot;
  }

  //-------------------------------------
  class TreeBuilder extends DefaultHandler2
  {
    ParsedTag mRoot;
    /**
     * Stack of open tags with the top at the end; the root is pushed first, and the stack is empty
     * again once the root closes.
     */
    List<ParsedTag> mStack = new ArrayList<ParsedTag>();
    /**
     * SAX may split one run of text over several characters calls, so the pieces are joined here
     * and added as one String at the next boundary.
     */
    StringBuilder mText = new StringBuilder();
    int mDtdDepth;

    void flushText()
    {
      // Text before the root or after it closes has no tag to belong to and is discarded.
      if (mText.length() == 0 || mStack.isEmpty()) {
        mText.setLength(0);
        return;
      }
      String text = mText.toString();
      mText.setLength(0);
      // Whitespace-only runs, such as indentation between tags, are dropped unless whitespace is
      // preserved; mixed runs are kept untrimmed.
      if (!mPreserveWhitespace && text.trim().length() == 0)
        return;
      mStack.get(mStack.size() - 1).addContentElement(text);
    }

    public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes)
    {
      // Text seen so far comes before this tag in the parent, so it is flushed first to keep
      // content order.
      flushText();
      ParsedTag tag = new ParsedTag(pQName);
      for (int i = 0; i < pAttributes.getLength(); i++)
        tag.addAttribute(pAttributes.getQName(i), pAttributes.getValue(i));
      if (mStack.isEmpty())
        mRoot = tag;
      else
        mStack.get(mStack.size() - 1).addContentElement(tag);
      mStack.add(tag);
    }

    public void endElement(String pUri, String pLocalName, String pQName)
    {
      flushText();
      // Flushing before the pop puts trailing text into the closing tag, not into its parent.
      mStack.remove(mStack.size() - 1);
    }

    public void characters(char[] pCh, int pStart, int pLength)
    {
      mText.append(pCh, pStart, pLength);
    }

    public void ignorableWhitespace(char[] pCh, int pStart, int pLength)
    {
      if (mPreserveWhitespace)
        mText.append(pCh, pStart, pLength);
    }

    public void startDTD(String pName, String pPublicId, String pSystemId)
    {
      mDtdDepth++;
    }

    public void endDTD()
    {
      mDtdDepth--;
    }

    public void comment(char[] pCh, int pStart, int pLength)
    {
      // Comments inside the DTD, or outside the root element, are skipped.
      if (mDtdDepth > 0 || mStack.isEmpty())
        return;
      flushText();
      mStack.get(mStack.size() - 1).addContentElement(
        new ParsedTag.Comment(new String(pCh, pStart, pLength)));
    }

    public void error(org.xml.sax.SAXParseException pExc) throws SAXException
    {
      // Rethrowing makes recoverable parse errors fatal, where DefaultHandler2 would otherwise
      // ignore them.
      throw pExc;
    }
  }
}
