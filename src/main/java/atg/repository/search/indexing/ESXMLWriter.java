/*
 * Streams XML to a Writer while keeping a stack of open element names and a flag for a start tag
 * still awaiting its ">". Methods must follow that order: an attribute only while the tag is open,
 * and a new tag only after the current one is closed. Text, CDATA and close tags finish an open
 * tag on their own. Pretty printing adds newlines and indentation before start tags only.
 */
package atg.repository.search.indexing;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the XML of an output document to a Writer: tags opened and closed
 * in order, attributes and bodies escaped, optionally indented.
 */
public class ESXMLWriter
{
  private Writer mWriter;
  private boolean mPrettyPrint;
  /**
   * Stack of element names not yet closed; its size is the nesting depth used for indenting.
   */
  private List<String> mOpenTags = new ArrayList<String>();
  /**
   * True between writeOpenTagOpen and writeOpenTagClose, the only window in which attributes may
   * be written.
   */
  private boolean mInOpenTag;

  public void setWriter(Writer pWriter) { mWriter = pWriter; }
  public Writer getWriter() { return mWriter; }

  public void setPrettyPrint(boolean pPrettyPrint) { mPrettyPrint = pPrettyPrint; }
  public boolean isPrettyPrint() { return mPrettyPrint; }

  /** Writes "&lt;pTag&gt;". */
  public void writeOpenTag(String pTag) throws XMLWriterException, IOException
  {
    writeOpenTagOpen(pTag);
    writeOpenTagClose();
  }

  /** Writes "&lt;pTag", leaving the tag open for attributes. */
  public void writeOpenTagOpen(String pTag) throws XMLWriterException, IOException
  {
    // An unfinished start tag would make nested markup invalid, so this throws instead of closing
    // it.
    if (mInOpenTag)
      throw new XMLWriterException("Tag " + pTag + " opened inside the open tag of " + currentTag());
    // Indents before the push, so depth counts only the enclosing elements.
    indent();
    mWriter.write('<');
    mWriter.write(pTag);
    mOpenTags.add(pTag);
    mInOpenTag = true;
  }

  /** Writes an attribute into the tag that is open; a null value writes nothing. */
  public void writeTagAttribute(String pName, String pValue) throws XMLWriterException, IOException
  {
    if (!mInOpenTag)
      throw new XMLWriterException("Attribute " + pName + " written outside an open tag");
    // A null value omits the attribute entirely rather than writing an empty one.
    if (pValue == null)
      return;
    mWriter.write(' ');
    mWriter.write(pName);
    mWriter.write("=\"");
    // Escapes quotes as well, since the value sits inside double quotes.
    mWriter.write(escape(pValue, true));
    mWriter.write('"');
  }

  /** Writes the "&gt;" that ends the open tag. */
  public void writeOpenTagClose() throws XMLWriterException, IOException
  {
    if (!mInOpenTag)
      throw new XMLWriterException("No open tag to close");
    mWriter.write('>');
    mInOpenTag = false;
  }

  /** Writes the close tag of the innermost open element. */
  public void writeCloseTag() throws XMLWriterException, IOException
  {
    if (mOpenTags.isEmpty())
      throw new XMLWriterException("No element to close");
    // An element with nothing inside is written as "<a></a>", never as a self-closing tag.
    if (mInOpenTag)
      writeOpenTagClose();
    // Always closes the innermost element; there is no check against a given name.
    String tag = mOpenTags.remove(mOpenTags.size() - 1);
    mWriter.write("</");
    mWriter.write(tag);
    mWriter.write('>');
  }

  /** Writes pText as escaped character data. */
  public void writeText(String pText) throws XMLWriterException, IOException
  {
    if (mInOpenTag)
      writeOpenTagClose();
    if (pText != null)
      mWriter.write(escape(pText, false));
  }

  /** Writes pText as a CDATA section, splitting any "]]&gt;" it holds. */
  public void writeCData(String pText) throws XMLWriterException, IOException
  {
    if (mInOpenTag)
      writeOpenTagClose();
    if (pText == null)
      return;
    mWriter.write("<![CDATA[");
    // Ends the section before the ">" and reopens it, so "a]]>b" becomes
    // "<![CDATA[a]]]]><![CDATA[>b]]>".
    mWriter.write(pText.replace("]]>", "]]]]><![CDATA[>"));
    mWriter.write("]]>");
  }

  protected String currentTag()
  {
    return mOpenTags.isEmpty() ? null : mOpenTags.get(mOpenTags.size() - 1);
  }

  protected void indent() throws IOException
  {
    // mWrote keeps the first start tag off a new line; a tag at depth 2 gets a newline and four
    // spaces.
    if (mPrettyPrint && mWrote) {
      mWriter.write('\n');
      for (int i = 0; i < mOpenTags.size(); i++)
        mWriter.write("  ");
    }
    mWrote = true;
  }
  /**
   * Set after the first indent call; it is reset only by making a new writer.
   */
  private boolean mWrote;

  /** Escapes the XML markup characters of pText (and quotes, in attributes). */
  public static String escape(String pText, boolean pAttribute)
  {
    // pText must not be null; the callers above check for null before calling.
    StringBuilder sb = new StringBuilder(pText.length());
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        // Quotes are escaped only in attributes; apostrophes are never escaped.
        case '"': sb.append(pAttribute ? "&quot;" : "\""); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
