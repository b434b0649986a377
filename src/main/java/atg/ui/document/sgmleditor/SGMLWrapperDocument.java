/*
 * Exposes a page's text as a tree of SGML elements built by a parser. The text lives in the
 * Content passed in. Edits go through replaceText, and invalidateRange records them as one
 * widening dirty span. They reach the tree only when reparseInvalidElements parses the whole text
 * again and swaps in a new root. A failed parse keeps the previous tree and sets an error element
 * instead. Listeners hear an invalidated event for each marked edit and an updated event after
 * every reparse attempt, while subclasses supply the builder and element classes.
 */
package atg.ui.document.sgmleditor;

import atg.sgmlparser.Attribute;
import atg.sgmlparser.Attributes;
import atg.sgmlparser.EnclosingTagSGMLTree;
import atg.sgmlparser.ParseError;
import atg.sgmlparser.SGMLParser;
import atg.sgmlparser.SGMLTreeBuilder;
import atg.sgmlparser.TagSGMLTree;
import atg.ui.document.event.SGMLDocumentEvent;
import atg.ui.document.event.SGMLDocumentListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;

/**
 * A page's text seen as a tree of SGML elements. The text lives in the
 * document's content (often the text editor's own document, through a
 * DocumentContent); the element tree is rebuilt from it by the SGML parser.
 * Edits are reported with invalidateRange, and reparseInvalidElements brings
 * the tree up to date again. Listeners hear of both.
 */
public class SGMLWrapperDocument extends AbstractDocument
{
  /** Elements that never have an end tag. */
  static final String [] EMPTY_TAGS = {
    "area", "base", "br", "col", "embed", "hr", "img", "input", "link",
    "meta", "param", "source", "track", "wbr"
  };

  /** Element name of a piece of text between tags. */
  public static final String TEXT_NAME = "#text";

  String mDocumentName;
  /**
   * Holds no duplicates, and is copied before each dispatch so that a listener may add or remove
   * listeners while it is being notified.
   */
  Vector mSGMLDocumentListeners = new Vector();
  /**
   * Never edited in place: only a successful reparse replaces it, with a tree that is already
   * complete.
   */
  SGMLTreeElement mRoot;
  /**
   * Set by a failed reparse and cleared by a successful one.
   */
  ErrorElement mErrorElement;
  /**
   * Together with mInvalidEnd, the union of all spans marked since the last reparse; -1 here means
   * nothing is pending. Both are read and written under this document's monitor.
   */
  int mInvalidStart = -1;
  int mInvalidEnd = -1;
  /**
   * Set before the parse runs, so it names the latest attempt even if that parse threw.
   */
  SGMLTreeBuilder mTreeBuilder;

  public SGMLWrapperDocument(Content pContent, String pDocumentName)
  {
    super(pContent);
    mDocumentName = pDocumentName;
    // The placeholder root has no tag name, so it reports the name document and spans 0 to 0 until
    // the first reparse.
    writeLock();
    try {
      mRoot = new SGMLTreeElement(null, null, null, 0, 0);
    }
    finally {
      writeUnlock();
    }
  }

  /** The name the document was loaded under. */
  public String getDocumentName()
  {
    return mDocumentName;
  }

  //-------------------------------------
  // Listeners

  public void addSGMLDocumentListener(SGMLDocumentListener pListener)
  {
    // Adding a listener twice has no effect, so each listener hears an event once.
    if (!mSGMLDocumentListeners.contains(pListener))
      mSGMLDocumentListeners.addElement(pListener);
  }

  public void removeSGMLDocumentListener(SGMLDocumentListener pListener)
  {
    mSGMLDocumentListeners.removeElement(pListener);
  }

  protected void fireElementInvalidated(SGMLElement pElement)
  {
    SGMLDocumentEvent e = new SGMLDocumentEvent(this, this, pElement, SGMLDocumentEvent.INVALIDATED);
    // Dispatches from a snapshot, so a listener that changes the registrations during its callback
    // does not disturb this loop.
    Vector listeners = (Vector) mSGMLDocumentListeners.clone();
    for (int i = 0; i < listeners.size(); i++)
      ((SGMLDocumentListener) listeners.elementAt(i)).elementInvalidated(e);
  }

  protected void fireElementUpdated(SGMLElement pElement)
  {
    SGMLDocumentEvent e = new SGMLDocumentEvent(this, this, pElement, SGMLDocumentEvent.UPDATED);
    Vector listeners = (Vector) mSGMLDocumentListeners.clone();
    for (int i = 0; i < listeners.size(); i++)
      ((SGMLDocumentListener) listeners.elementAt(i)).elementUpdated(e);
  }

  //-------------------------------------
  // Elements

  /** The element holding the whole page. */
  public SGMLElement getRootSGMLElement()
  {
    return mRoot;
  }

  public Element getDefaultRootElement()
  {
    return mRoot;
  }

  /** The innermost element holding pPos. */
  public Element getParagraphElement(int pPos)
  {
    // Descends from the root, and at each level takes the first child whose half-open span
    // start..end holds pPos. It stops at a leaf, or where no child holds the position, such as a
    // gap between tags. With a root 0..100 holding p 10..50 that holds b 20..30, position 25 gives
    // b and position 5 gives the root.
    Element elem = mRoot;
    while (!elem.isLeaf()) {
      Element child = null;
      for (int i = 0; i < elem.getElementCount(); i++) {
        Element c = elem.getElement(i);
        if (c.getStartOffset() <= pPos && pPos < c.getEndOffset()) {
          child = c;
          break;
        }
      }
      if (child == null)
        break;
      elem = child;
    }
    return elem;
  }

  /** Where the last reparse failed, or null if it did not. */
  public ErrorElement getErrorElement()
  {
    return mErrorElement;
  }

  //-------------------------------------
  // Invalidation and reparsing

  /**
   * Marks the text from pStart to pEnd as changed. The elements over it
   * are out of date until the next reparseInvalidElements.
   */
  public void invalidateRange(int pStart, int pEnd)
  {
    // The pending span grows to cover every marked range: marking 10..20 and then 5..12 leaves
    // 5..20 pending.
    synchronized (this) {
      if (mInvalidStart < 0) {
        mInvalidStart = pStart;
        mInvalidEnd = pEnd;
      }
      else {
        mInvalidStart = Math.min(mInvalidStart, pStart);
        mInvalidEnd = Math.max(mInvalidEnd, pEnd);
      }
    }
    // Climbs from the innermost element at pStart until it reaches one whose end covers pEnd. The
    // event therefore names the smallest such ancestor, or the root.
    Element elem = getParagraphElement(pStart);
    while (elem != null && elem != mRoot && elem.getEndOffset() < pEnd)
      elem = elem.getParentElement();
    fireElementInvalidated((SGMLElement) (elem == null ? mRoot : elem));
  }

  /** True while some text is changed and not yet reparsed. */
  public synchronized boolean hasInvalidElements()
  {
    return mInvalidStart >= 0;
  }

  /**
   * Rebuilds the element tree from the text if any of it changed since the
   * last parse. A page that does not parse keeps its old tree and gets an
   * ErrorElement telling where the parse failed.
   */
  void reparseInvalidElements()
  {
    // The span is cleared before the text is read. Edits marked while the parse runs therefore
    // open a new span and get their own reparse later.
    synchronized (this) {
      if (mInvalidStart < 0)
        return;
      mInvalidStart = -1;
      mInvalidEnd = -1;
    }
    String text;
    try {
      // The whole text is parsed again, not only the pending span. If the read fails, the span has
      // already been cleared and the tree stays as it was.
      text = getText(0, getLength());
    }
    catch (BadLocationException e) {
      return;
    }
    writeLock();
    try {
      try {
        SGMLTreeBuilder builder = createSGMLTreeBuilder(0);
        mTreeBuilder = builder;
        new SGMLParser().parse(text, builder);
        EnclosingTagSGMLTree tree = builder.finish(text.length());
        // The new root ends one past the text length: for 40 characters it spans 0 to 41.
        SGMLTreeElement root = new SGMLTreeElement(null, null, null, 0, text.length() + 1);
        addChildren(root, tree);
        // The root is swapped in only after addChildren has built the whole tree.
        mRoot = root;
        mErrorElement = null;
      }
      catch (ParseError pe) {
        // The parser's offset is clamped to the text: an offset of 120 in a 100-character page
        // gives an error element spanning 100 to 100.
        int offset = Math.max(0, Math.min(pe.getOffset(), getLength()));
        // The old root stays as the tree and becomes the error element's parent, but the error
        // element is not added to that root's children.
        mErrorElement = new ErrorElement(mRoot, pe, offset, getLength());
      }
    }
    finally {
      writeUnlock();
    }
    // Listeners receive the error element after a failed parse and the new root after a good one,
    // outside the write lock.
    fireElementUpdated(mErrorElement != null ? (SGMLElement) mErrorElement : mRoot);
  }

  /** The builder the page is parsed with; subclasses choose the node classes. */
  protected SGMLTreeBuilder createSGMLTreeBuilder(int pInitialOffset)
  {
    return new SGMLTreeBuilder(pInitialOffset);
  }

  /** The builder of the last parse, or null before the first one. */
  public SGMLTreeBuilder getTreeBuilder()
  {
    return mTreeBuilder;
  }

  /** Makes the elements for the nodes under pTree and adds them to pParent. */
  void addChildren(SGMLTreeElement pParent, EnclosingTagSGMLTree pTree)
  {
    for (int i = 0; i < pTree.getChildCount(); i++) {
      TagSGMLTree node = pTree.getChild(i);
      // Tag names are lower-cased here, and toAttributeSet lower-cases the attribute names, so all
      // lookups use lower case.
      SGMLElement elem = createElement(node, toAttributeSet(node.getTagName().toLowerCase(), node.getAttributes()), pParent);
      pParent.mChildren.add(elem);
      // Nesting happens only when the node encloses content and the element made for it is an
      // SGMLTreeElement. Otherwise the node's inner tags get no elements.
      if (node instanceof EnclosingTagSGMLTree && elem instanceof SGMLTreeElement)
        addChildren((SGMLTreeElement) elem, (EnclosingTagSGMLTree) node);
    }
  }

  /**
   * The element for a node of the page tree; subclasses make their own
   * element classes for the tags they know.
   */
  protected SGMLElement createElement(TagSGMLTree pTree, AttributeSet pAttrs, SGMLElement pParent)
  {
    if (pTree instanceof EnclosingTagSGMLTree)
      return new EnclosingTagSGMLTreeElement(pParent, pAttrs, (EnclosingTagSGMLTree) pTree);
    return new SGMLTreeElement(pParent, pAttrs, pTree);
  }

  static boolean isEmptyTag(String pTagName)
  {
    // The match ignores case, so BR and br both count as empty tags.
    for (int i = 0; i < EMPTY_TAGS.length; i++)
      if (EMPTY_TAGS[i].equalsIgnoreCase(pTagName))
        return true;
    return false;
  }

  //-------------------------------------
  /**
   * An element of the page: a tag with everything up to its end tag, a
   * piece of text, or (with no name) the whole page. Its attributes are the
   * tag's attributes, keyed by lower case name; its bounds follow edits.
   */
  public class SGMLTreeElement extends AbstractElement implements SGMLElement
  {
    String mTagName;
    /**
     * Positions rather than ints, so the bounds move with text inserted or removed before the next
     * reparse.
     */
    Position mStart;
    Position mEnd;
    List mChildren = new ArrayList();
    /**
     * End of the start tag; it stays null for elements built from explicit offsets.
     */
    Position mTagEnd;
    /**
     * Null for elements built from explicit offsets, such as the root and the error element.
     */
    TagSGMLTree mNode;

    SGMLTreeElement(Element pParent, String pTagName, Attributes pAttrs, int pStart, int pEnd)
    {
      // A null pAttrs gives an attribute set that holds only the tag name, or nothing when
      // pTagName is null too.
      super(pParent, toAttributeSet(pTagName, pAttrs));
      mTagName = pTagName;
      try {
        mStart = createPosition(pStart);
        mEnd = createPosition(pEnd);
      }
      catch (BadLocationException e) {
        throw new IllegalArgumentException(e.toString());
      }
    }

    /** The element for pNode of the page tree, with attributes pAttrs. */
    public SGMLTreeElement(Element pParent, AttributeSet pAttrs, TagSGMLTree pNode)
    {
      super(pParent, pAttrs);
      mTagName = pNode.getTagName().toLowerCase();
      mNode = pNode;
      try {
        mStart = createPosition(pNode.getStartOffset());
        mEnd = createPosition(pNode.getEndOffset());
        // For an enclosing tag, the start tag ends where its content starts. For any other node,
        // the whole element is the tag.
        mTagEnd = createPosition((pNode instanceof EnclosingTagSGMLTree) ?
                                 ((EnclosingTagSGMLTree) pNode).getContentStartOffset() :
                                 pNode.getEndOffset());
      }
      catch (BadLocationException e) {
        throw new IllegalArgumentException(e.toString());
      }
    }

    /** The node of the page tree this element was made for, or null. */
    public TagSGMLTree getTree()
    {
      return mNode;
    }

    /** Where the start tag ends. */
    public int getTagEndOffset()
    {
      // With no recorded tag end, the whole element counts as the start tag.
      return (mTagEnd == null) ? getEndOffset() : mTagEnd.getOffset();
    }

    /** How the start tag is closed when it is written again. */
    public String getTagClose()
    {
      String tag;
      try {
        // Reads the start-tag text and keeps its closing form: <br/> gives /> and <p> gives >. If
        // the read fails, > is used.
        tag = SGMLWrapperDocument.this.getText(getStartOffset(), getTagEndOffset() - getStartOffset());
      }
      catch (BadLocationException e) {
        return ">";
      }
      return tag.endsWith("/>") ? "/>" : ">";
    }

    /** The icon the editor shows for this element; none by default. */
    public javax.swing.Icon getIcon()
    {
      return null;
    }

    /**
     * Writes the start tag again with the attributes pAttrs, in the
     * page's text; the tree follows with the next reparse.
     */
    public void replaceAttributes(SimpleAttributeSet pAttrs)
    {
      // Uses the parser's tag name as it was written when a node exists, and otherwise the stored
      // lower-case name.
      StringBuffer tag = new StringBuffer("<").append(getTree() == null ? mTagName : getTree().getTagName());
      Enumeration names = pAttrs.getAttributeNames();
      while (names.hasMoreElements()) {
        Object name = names.nextElement();
        // These two keys are Swing's bookkeeping entries, not tag attributes, so they are not
        // written into the tag.
        if (name == ElementNameAttribute || name == ResolveAttribute)
          continue;
        Object value = pAttrs.getAttribute(name);
        tag.append(' ').append(name);
        // A null value is written as a bare name. A value containing a double quote is wrapped in
        // single quotes, so a"b is written as 'a"b'.
        if (value != null) {
          String v = value.toString();
          char quote = (v.indexOf('"') >= 0) ? '\'' : '"';
          tag.append('=').append(quote).append(v).append(quote);
        }
      }
      tag.append(getTagClose());
      // Both offsets are read before replaceText shifts the positions.
      int start = getStartOffset();
      int end = getTagEndOffset();
      try {
        replaceText(start, end - start, tag.toString());
      }
      catch (BadLocationException e) {
        throw new IllegalArgumentException(e.toString());
      }
      // Marks the rewritten tag as changed. Until reparseInvalidElements runs, this element and
      // the tree still show the old attributes.
      invalidateRange(start, start + tag.length());
    }

    void setEnd(int pEnd)
    {
      try {
        // The new Position tracks later edits from pEnd onward.
        mEnd = createPosition(pEnd);
      }
      catch (BadLocationException e) {
        throw new IllegalArgumentException(e.toString());
      }
    }

    /** The tag name in lower case, TEXT_NAME for text, null for the page. */
    public String getTagName()
    {
      return mTagName;
    }

    public String getName()
    {
      return (mTagName == null) ? "document" : mTagName;
    }

    public int getStartOffset()
    {
      return mStart.getOffset();
    }

    public int getEndOffset()
    {
      return mEnd.getOffset();
    }

    public Element getElement(int pIndex)
    {
      // An index out of range gives null instead of throwing.
      return (pIndex >= 0 && pIndex < mChildren.size()) ? (Element) mChildren.get(pIndex) : null;
    }

    public int getElementCount()
    {
      return mChildren.size();
    }

    public int getElementIndex(int pOffset)
    {
      // Returns the first child whose end lies beyond pOffset. With children ending at 10 and 20,
      // offset 15 gives 1, and offset 25 also gives 1, the last child. An element with no children
      // gives -1.
      for (int i = 0; i < mChildren.size(); i++) {
        if (pOffset < ((Element) mChildren.get(i)).getEndOffset())
          return i;
      }
      return mChildren.size() - 1;
    }

    public boolean isLeaf()
    {
      return mChildren.isEmpty();
    }

    public boolean getAllowsChildren()
    {
      return !TEXT_NAME.equals(mTagName);
    }

    public Enumeration children()
    {
      return Collections.enumeration(mChildren);
    }

    public String toString()
    {
      return getName() + "[" + getStartOffset() + "," + getEndOffset() + "]";
    }
  }

  /**
   * Stores the tag name under ElementNameAttribute and each parser attribute under its lower-cased
   * name. A valueless attribute such as checked maps to the empty string, and a later duplicate
   * name overwrites an earlier one.
   */
  static AttributeSet toAttributeSet(String pTagName, Attributes pAttrs)
  {
    SimpleAttributeSet set = new SimpleAttributeSet();
    if (pTagName != null)
      set.addAttribute(ElementNameAttribute, pTagName);
    if (pAttrs != null) {
      for (int i = 0; i < pAttrs.numAttributes(); i++) {
        Attribute attr = pAttrs.getAttribute(i);
        set.addAttribute(attr.getName().toLowerCase(),
                         attr.getValue() == null ? "" : attr.getValue().getValue());
      }
    }
    return set;
  }

  /**
   * Replaces pLength characters at pOffset with pText, in the text the
   * document is built on.
   */
  public void replaceText(int pOffset, int pLength, String pText) throws BadLocationException
  {
    // When the content wraps another Swing document, the change goes to that document as a removal
    // and then an insertion, two separate edits its listeners see. Neither path marks a range
    // invalid, so callers must call invalidateRange afterwards.
    if (getContent() instanceof DocumentContent) {
      javax.swing.text.Document text = ((DocumentContent) getContent()).getDocument();
      text.remove(pOffset, pLength);
      text.insertString(pOffset, pText, null);
    }
    else {
      replace(pOffset, pLength, pText, null);
    }
  }

  /** An element that runs from its start tag to its end tag. */
  public class EnclosingTagSGMLTreeElement extends SGMLTreeElement
  {
    public EnclosingTagSGMLTreeElement(Element pParent, AttributeSet pAttrs, EnclosingTagSGMLTree pNode)
    {
      super(pParent, pAttrs, pNode);
    }

    /** The text between the start tag and the end tag. */
    public String getContent()
    {
      // Reads from the end of the start tag to the element's end and cuts at the last </, which
      // drops the end tag: <b>hi</b> gives hi. Without a </ the whole span is returned, and a
      // negative span is read as empty.
      int start = getTagEndOffset();
      int end = getEndOffset();
      try {
        String text = SGMLWrapperDocument.this.getText(start, Math.max(0, end - start));
        int close = text.lastIndexOf("</");
        return (close >= 0) ? text.substring(0, close) : text;
      }
      catch (BadLocationException e) {
        return "";
      }
    }
  }

  //-------------------------------------
  /** An element that has a line to show in the editor's status area. */
  public interface StatusAreaInfo
  {
    public String getStatusAreaInfo();
  }

  /** The text from where a parse failed to the end of the page. */
  public class ErrorElement extends SGMLTreeElement implements StatusAreaInfo
  {
    ParseError mError;

    ErrorElement(Element pParent, ParseError pError, int pStart, int pEnd)
    {
      // Named #error with no attributes, it covers the text from the clamped failure offset to the
      // end of the page.
      super(pParent, "#error", null, pStart, pEnd);
      mError = pError;
    }

    public ParseError getParseError()
    {
      return mError;
    }

    public String getStatusAreaInfo()
    {
      return getParseErrorText();
    }

    public String getParseErrorText()
    {
      return "Line " + mError.getLine() + ": " + mError.getMessage();
    }
  }
}
