/*
 * Keeps an element's child nodes in document order, filled through addChild by the tree builder,
 * together with the offset where its start tag ends.
 */
package atg.sgmlparser;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag of the page tree that runs to its end tag and holds the nodes in
 * between.
 */
public class EnclosingTagSGMLTree extends TagSGMLTree
{
  List mChildren = new ArrayList();
  /**
   * Set by SGMLTreeBuilder right after init; it keeps its default of 0 on the root node.
   */
  int mContentStart;

  public int getChildCount()
  {
    return mChildren.size();
  }

  public TagSGMLTree getChild(int pIndex)
  {
    return (TagSGMLTree) mChildren.get(pIndex);
  }

  void addChild(TagSGMLTree pChild)
  {
    mChildren.add(pChild);
  }

  /** Where the start tag ends and the enclosed content begins. */
  public int getContentStartOffset()
  {
    return mContentStart;
  }
}
