/*
 * One plain node of the page tree: a tag name (or TEXT_NAME), attributes, start and end offsets,
 * start line and parent. SGMLTreeBuilder makes each node with the no-argument constructor and then
 * calls init. Only the builder widens the end offset later, through setEndOffset, for enclosing
 * nodes.
 */
package atg.sgmlparser;

/**
 * A node of the tree an SGMLTreeBuilder makes from a page: a tag that
 * encloses nothing (or, with the name TEXT_NAME, a piece of text). Offsets
 * are character positions in the page.
 */
public class TagSGMLTree
{
  /** Tag name of a piece of text between tags. */
  public static final String TEXT_NAME = "#text";

  String mTagName;
  Attributes mAttributes;
  int mStartOffset;
  int mEndOffset;
  int mStartLine;
  /**
   * Null only for the builder's root node.
   */
  EnclosingTagSGMLTree mParent;

  /** Builders make nodes by class; init sets them up. */
  public TagSGMLTree()
  {
  }

  /**
   * Called once, straight after construction; the end offset given is the end of the start tag, or
   * of the text.
   */
  void init(EnclosingTagSGMLTree pParent, String pTagName, Attributes pAttributes,
            int pStartOffset, int pEndOffset, int pStartLine)
  {
    mParent = pParent;
    mTagName = pTagName;
    mAttributes = pAttributes;
    mStartOffset = pStartOffset;
    mEndOffset = pEndOffset;
    mStartLine = pStartLine;
  }

  /** The tag name as written, or TEXT_NAME for text. */
  public String getTagName()
  {
    return mTagName;
  }

  public boolean isText()
  {
    // Uses equals on the constant, so the root's null name is not text.
    return TEXT_NAME.equals(mTagName);
  }

  public Attributes getAttributes()
  {
    return mAttributes;
  }

  public int getStartOffset()
  {
    return mStartOffset;
  }

  public int getEndOffset()
  {
    return mEndOffset;
  }

  void setEndOffset(int pEndOffset)
  {
    mEndOffset = pEndOffset;
  }

  public int getStartLine()
  {
    return mStartLine;
  }

  public EnclosingTagSGMLTree getParent()
  {
    return mParent;
  }

  public String toString()
  {
    // Offsets are shown as [start,end], with the end exclusive; the root prints its name as
    // "null".
    return mTagName + "[" + mStartOffset + "," + mEndOffset + "]";
  }
}
