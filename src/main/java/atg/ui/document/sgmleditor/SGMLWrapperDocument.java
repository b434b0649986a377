package atg.ui.document.sgmleditor;

import atg.sgmlparser.Attribute;
import atg.sgmlparser.Attributes;
import atg.sgmlparser.ParseError;
import atg.sgmlparser.SGMLHandler;
import atg.sgmlparser.SGMLParser;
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
  Vector mSGMLDocumentListeners = new Vector();
  SGMLTreeElement mRoot;
  ErrorElement mErrorElement;
  int mInvalidStart = -1;
  int mInvalidEnd = -1;

  public SGMLWrapperDocument(Content pContent, String pDocumentName)
  {
    super(pContent);
    mDocumentName = pDocumentName;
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
  public void reparseInvalidElements()
  {
    synchronized (this) {
      if (mInvalidStart < 0)
        return;
      mInvalidStart = -1;
      mInvalidEnd = -1;
    }
    String text;
    try {
      text = getText(0, getLength());
    }
    catch (BadLocationException e) {
      return;
    }
    writeLock();
    try {
      try {
        TreeBuilder builder = new TreeBuilder();
        new SGMLParser().parse(text, builder);
        mRoot = builder.finish(text.length());
        mErrorElement = null;
      }
      catch (ParseError pe) {
        int offset = Math.max(0, Math.min(pe.getOffset(), getLength()));
        mErrorElement = new ErrorElement(mRoot, pe, offset, getLength());
      }
    }
    finally {
      writeUnlock();
    }
    fireElementUpdated(mErrorElement != null ? (SGMLElement) mErrorElement : mRoot);
  }

  //-------------------------------------
  /**
   * Builds the element tree from what the parser reads. A start tag opens an
   * element that runs to its matching end tag; an element whose end tag is
   * missing ends where its parent ends. Stray end tags are dropped.
   */
  class TreeBuilder implements SGMLHandler
  {
    List mStack = new ArrayList();

    TreeBuilder()
    {
      mStack.add(new SGMLTreeElement(null, null, null, 0, 0));
    }

    SGMLTreeElement top()
    {
      return (SGMLTreeElement) mStack.get(mStack.size() - 1);
    }

    public boolean handleStartTag(String pTagName, int pStartOffset, int pEndOffset,
                                  int pStartLine, int pEndLine, Attributes pAttrs)
    {
      SGMLTreeElement parent = top();
      SGMLTreeElement elem =
        new SGMLTreeElement(parent, pTagName.toLowerCase(), pAttrs, pStartOffset, pEndOffset);
      parent.mChildren.add(elem);
      if (!isEmptyTag(pTagName))
        mStack.add(elem);
      return false;
    }

    public void handleEndTag(String pTagName, int pStartOffset, int pEndOffset,
                             int pStartLine, int pEndLine)
    {
      for (int i = mStack.size() - 1; i > 0; i--) {
        SGMLTreeElement elem = (SGMLTreeElement) mStack.get(i);
        if (pTagName.equalsIgnoreCase(elem.mTagName)) {
          while (mStack.size() > i + 1)
            close((SGMLTreeElement) mStack.remove(mStack.size() - 1), pStartOffset);
          mStack.remove(i);
          elem.setEnd(pEndOffset);
          return;
        }
      }
    }

    public void handleContent(String pContent, int pStartOffset, int pEndOffset,
                              int pStartLine, int pEndLine)
    {
      SGMLTreeElement parent = top();
      parent.mChildren.add(new SGMLTreeElement(parent, TEXT_NAME, null, pStartOffset, pEndOffset));
    }

    void close(SGMLTreeElement pElem, int pEnd)
    {
      pElem.setEnd(Math.max(pElem.getEndOffset(), pEnd));
    }

    SGMLTreeElement finish(int pLength)
    {
      while (mStack.size() > 1)
        close((SGMLTreeElement) mStack.remove(mStack.size() - 1), pLength);
      SGMLTreeElement root = (SGMLTreeElement) mStack.get(0);
      root.setEnd(pLength + 1);
      return root;
    }
  }

  static boolean isEmptyTag(String pTagName)
  {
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
    Position mStart;
    Position mEnd;
    List mChildren = new ArrayList();

    SGMLTreeElement(Element pParent, String pTagName, Attributes pAttrs, int pStart, int pEnd)
    {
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

    void setEnd(int pEnd)
    {
      try {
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
      return (pIndex >= 0 && pIndex < mChildren.size()) ? (Element) mChildren.get(pIndex) : null;
    }

    public int getElementCount()
    {
      return mChildren.size();
    }

    public int getElementIndex(int pOffset)
    {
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
      super(pParent, "#error", null, pStart, pEnd);
      mError = pError;
    }

    public ParseError getParseError()
    {
      return mError;
    }

    public String getStatusAreaInfo()
    {
      return "Line " + mError.getLine() + ": " + mError.getMessage();
    }
  }
}
