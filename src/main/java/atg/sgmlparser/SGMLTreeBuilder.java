/*
 * Acts as the handler of an SGMLParser. It keeps a stack of the open enclosing nodes, starting
 * with a nameless root, and adds every start tag and piece of text as a child of the node on top.
 * End tags pop the stack down to the matching node, and finish pops whatever is still open once
 * the parse is done. All offsets are shifted by mOffset, so a fragment parsed on its own gets
 * positions within the page it came from.
 */
package atg.sgmlparser;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a tree of TagSGMLTree nodes from what an SGMLParser reads. Which
 * node class a tag gets is up to getTagClass: an EnclosingTagSGMLTree runs
 * to its matching end tag (or to where its parent ends if that is missing),
 * any other TagSGMLTree is just its start tag. Stray end tags are dropped.
 * Offsets are shifted by the offset the builder was made with.
 */
public class SGMLTreeBuilder implements SGMLHandler
{
  /** Elements that never have an end tag. */
  static final String [] EMPTY_TAGS = {
    "area", "base", "br", "col", "embed", "hr", "img", "input", "link",
    "meta", "param", "source", "track", "wbr"
  };

  /**
   * Added to every offset the parser reports, including those of the root and of finish.
   */
  int mOffset;
  /**
   * Open EnclosingTagSGMLTree nodes, innermost last. The root at index 0 is never popped, so top()
   * always has a node to return.
   */
  List mStack = new ArrayList();
  EnclosingTagSGMLTree mRoot;

  public SGMLTreeBuilder(int pOffset)
  {
    mOffset = pOffset;
    mRoot = new EnclosingTagSGMLTree();
    mRoot.init(null, null, null, pOffset, pOffset, 1);
    mStack.add(mRoot);
  }

  /**
   * The node class for a start tag: TagSGMLTree for tags that never have
   * an end tag, EnclosingTagSGMLTree for the others.
   */
  public Class getTagClass(String pTagName, Attributes pAttributes)
  {
    // The comparison ignores letter case, so "BR" and "br" both get a TagSGMLTree node; the method
    // is public, so a subclass can hand out other node classes.
    for (int i = 0; i < EMPTY_TAGS.length; i++)
      if (EMPTY_TAGS[i].equalsIgnoreCase(pTagName))
        return TagSGMLTree.class;
    return EnclosingTagSGMLTree.class;
  }

  EnclosingTagSGMLTree top()
  {
    return (EnclosingTagSGMLTree) mStack.get(mStack.size() - 1);
  }

  public boolean handleStartTag(String pTagName, int pStartOffset, int pEndOffset,
                                int pStartLine, int pEndLine, Attributes pAttrs)
  {
    Class cls = getTagClass(pTagName, pAttrs);
    TagSGMLTree node;
    try {
      // A null class, or one that cannot be made with its public no-argument constructor, falls
      // back to an enclosing node instead of failing the parse.
      node = (cls == null) ? new EnclosingTagSGMLTree() : (TagSGMLTree) cls.newInstance();
    }
    catch (Exception e) {
      node = new EnclosingTagSGMLTree();
    }
    EnclosingTagSGMLTree parent = top();
    node.init(parent, pTagName, pAttrs, pStartOffset + mOffset, pEndOffset + mOffset, pStartLine);
    parent.addChild(node);
    // Only enclosing nodes go on the stack; a TagSGMLTree node is finished when its start tag
    // ends.
    if (node instanceof EnclosingTagSGMLTree) {
      ((EnclosingTagSGMLTree) node).mContentStart = pEndOffset + mOffset;
      mStack.add(node);
    }
    // Never asks for raw content, so only script and style content stays unparsed.
    return false;
  }

  public void handleEndTag(String pTagName, int pStartOffset, int pEndOffset,
                           int pStartLine, int pEndLine)
  {
    // Looks from the innermost open node outwards and stops before the root. An end tag that
    // matches no open node is dropped.
    for (int i = mStack.size() - 1; i > 0; i--) {
      EnclosingTagSGMLTree node = (EnclosingTagSGMLTree) mStack.get(i);
      if (pTagName.equalsIgnoreCase(node.getTagName())) {
        // Nodes opened inside the match that were never closed end where this end tag starts. For
        // "<p><b>x</p>" the b node ends at the offset of "</p>", and p ends after the '>'.
        while (mStack.size() > i + 1)
          close((TagSGMLTree) mStack.remove(mStack.size() - 1), pStartOffset + mOffset);
        mStack.remove(i);
        // The matched node's end covers its end tag, unlike the nodes closed for it.
        node.setEndOffset(pEndOffset + mOffset);
        return;
      }
    }
  }

  public void handleContent(String pContent, int pStartOffset, int pEndOffset,
                            int pStartLine, int pEndLine)
  {
    EnclosingTagSGMLTree parent = top();
    TagSGMLTree text = new TagSGMLTree();
    // Text nodes are TagSGMLTree nodes named TEXT_NAME, with null attributes.
    text.init(parent, TagSGMLTree.TEXT_NAME, null, pStartOffset + mOffset, pEndOffset + mOffset, pStartLine);
    parent.addChild(text);
  }

  void close(TagSGMLTree pNode, int pEnd)
  {
    // The max keeps a node's end from falling before the end of its own start tag, which is where
    // init left it.
    pNode.setEndOffset(Math.max(pNode.getEndOffset(), pEnd));
  }

  /**
   * Closes what is still open at pLength (the length of the text parsed)
   * and returns the root, which holds the whole text.
   */
  public EnclosingTagSGMLTree finish(int pLength)
  {
    // Run once the parse is over, with the length of the text that was parsed; every node still
    // open ends at the end of that text.
    while (mStack.size() > 1)
      close((TagSGMLTree) mStack.remove(mStack.size() - 1), pLength + mOffset);
    // The root always spans the whole text, from mOffset to mOffset plus pLength.
    mRoot.setEndOffset(pLength + mOffset);
    return mRoot;
  }

  public EnclosingTagSGMLTree getRoot()
  {
    return mRoot;
  }
}
