/*
 * Overrides one hook of XMLTreeParser, isKeepingComments, to answer true; all parsing is
 * inherited.
 */
package atg.xml.comment;

import atg.xml.XMLTreeParser;

/**
 * An XMLTreeParser that keeps the comments of the document in the tree (as
 * ParsedTag.Comment content elements).
 */
public class CommentPreservingXMLTreeParser extends XMLTreeParser
{
  protected boolean isKeepingComments()
  {
    return true;
  }
}
