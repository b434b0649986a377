/*
 * The callback contract that SGMLParser drives in document order; SGMLTreeBuilder implements it to
 * turn the calls into a node tree.
 */
package atg.sgmlparser;

/**
 * Receives what an SGMLParser reads: start tags with their attributes, end
 * tags and the text between them. Offsets are character positions in the
 * input, lines count from 1.
 */
public interface SGMLHandler
{
  /**
   * A start tag. Returns true if the tag's content is to be passed on as one
   * piece of text, up to the matching end tag, instead of being parsed.
   */
  public boolean handleStartTag(String pTagName, int pStartOffset, int pEndOffset,
                                int pStartLine, int pEndLine, Attributes pAttrs);

  /**
   * SGMLParser also calls this for a self-closing tag, right after its start tag, with equal start
   * and end offsets.
   */
  public void handleEndTag(String pTagName, int pStartOffset, int pEndOffset,
                           int pStartLine, int pEndLine);

  /**
   * Text can come in several pieces; a '<' that starts no tag arrives as a piece of its own.
   */
  public void handleContent(String pContent, int pStartOffset, int pEndOffset,
                            int pStartLine, int pEndLine);
}
