/*
 * Acts as the SGML parser's callback handler. processDocument first clears the per-document state,
 * then lets the parser drive the tag and content callbacks on this object, and finally packs the
 * collected title and components into a DocumentIndexEntry. That state lives in fields from
 * cleanup until the end of processDocument, so one instance can process documents one after
 * another but never two at once. Subclasses that override the tag callbacks must call the base
 * versions to keep the title. They turn raw names into pathnames with getComponentPath and record
 * them with addComponentPath or addComponentPathImport.
 */
package atg.ui.document.model;

import atg.naming.NameResolver;
import atg.sgmlparser.Attributes;
import atg.sgmlparser.ParseError;
import atg.sgmlparser.SGMLHandler;
import atg.sgmlparser.SGMLParser;
import atg.ui.component.model.ComponentManager;
import atg.ui.component.model.ComponentTreeObject;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Reads a page and collects what the document index keeps of it: its title
 * and the Nucleus components it names. Subclasses find the component names in
 * the tags of their page language and pass them to addComponentPath; names
 * brought in by an import can then be used by their last part alone.
 */
public class DocumentProcessor implements SGMLHandler
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * Compared ignoring case, so title tags in upper, lower or mixed case all match.
   */
  static final String TITLE_TAG = "TITLE";

  ComponentManager mComponentManager;
  String mDocRootServicePrefix;
  NameResolver mResolver;

  /** pathname -> ComponentTreeObject, in the order found */
  Map mComponents = new LinkedHashMap();
  /** short name -> imported pathname */
  Map mImports = new HashMap();
  /**
   * Null until a title tag is met. It stays non-null after that even if the title is empty, and
   * that is what stops a later title tag from starting again.
   */
  StringBuilder mTitle;
  /**
   * True only between the first title start tag and the next title end tag.
   */
  boolean mReadingTitle;

  //-------------------------------------
  /**
   * @param pComponentManager looks up the components the page names
   * @param pDocRootServicePrefix the naming context of names that are neither
   *   absolute nor imported; null to keep them as written
   * @param pResolver the resolver the component manager looks names up with
   */
  public DocumentProcessor(ComponentManager pComponentManager, String pDocRootServicePrefix,
                           NameResolver pResolver)
  {
    mComponentManager = pComponentManager;
    mDocRootServicePrefix = pDocRootServicePrefix;
    mResolver = pResolver;
  }

  //-------------------------------------
  /** Forgets what the last document processed left */
  protected void cleanup()
  {
    mComponents.clear();
    mImports.clear();
    mTitle = null;
    mReadingTitle = false;
  }

  //-------------------------------------
  /**
   * Parses the document pPath read from pIn and returns its index entry.
   * @exception DocumentParseException if the markup can't be parsed
   */
  public DocumentIndexEntry processDocument(Reader pIn, String pPath)
    throws IOException, DocumentParseException
  {
    // Cleared first, so the components, imports and title of the previous document don't carry
    // over into this entry.
    cleanup();
    try {
      new SGMLParser().parse(pIn, this);
    }
    catch (ParseError exc) {
      // The parser error becomes the checked exception with the original kept as its cause. An
      // IOException from the reader passes through unchanged.
      throw new DocumentParseException(exc.getMessage(), exc);
    }
    finally {
      // The reader is closed on every path, success or failure, so callers must not use it again.
      pIn.close();
    }
    // The map keeps insertion order, so the entry lists components in the order the page first
    // named them.
    ComponentTreeObject [] comps = (ComponentTreeObject [])
      mComponents.values().toArray(new ComponentTreeObject[mComponents.size()]);
    // A page without a title tag gives a null title; a title holding only blanks trims to an empty
    // string.
    String title = (mTitle == null) ? null : mTitle.toString().trim();
    return new DocumentIndexEntry(pPath, title, comps);
  }

  //-------------------------------------
  // SGMLHandler: the base keeps the title

  public boolean handleStartTag(String pTagName, int pStartOffset, int pEndOffset,
                                int pStartLine, int pEndLine, Attributes pAttrs)
  {
    // Only the first title tag starts collecting, because mTitle stays non-null afterwards.
    if (pTagName.equalsIgnoreCase(TITLE_TAG) && mTitle == null) {
      mTitle = new StringBuilder();
      mReadingTitle = true;
    }
    return false;
  }

  public void handleEndTag(String pTagName, int pStartOffset, int pEndOffset,
                           int pStartLine, int pEndLine)
  {
    // Any title end tag stops collecting, even one that has no matching start tag.
    if (pTagName.equalsIgnoreCase(TITLE_TAG))
      mReadingTitle = false;
  }

  public void handleContent(String pContent, int pStartOffset, int pEndOffset,
                            int pStartLine, int pEndLine)
  {
    // mTitle is never null here, because it is created in the same step that sets mReadingTitle.
    if (mReadingTitle)
      mTitle.append(pContent);
  }

  //-------------------------------------
  // component names

  /**
   * The component pathname that the page name pName stands for: the part
   * before any property reference, made absolute through the imports or the
   * document root's service prefix.
   */
  protected String getComponentPath(String pName)
  {
    if (pName == null)
      return null;
    String name = pName.trim();
    // Everything from the first dot on is a property reference and is dropped, so
    // "Cart.items.size" keeps "Cart".
    int dot = name.indexOf('.');
    if (dot >= 0)
      name = name.substring(0, dot);
    // An absolute name is returned as it is. A blank name, or one that starts with a dot, is empty
    // at this point and gives null.
    if (name.length() == 0 || name.startsWith("/"))
      return (name.length() == 0) ? null : name;
    int slash = name.indexOf('/');
    // Only the first path segment is looked up in the imports. With "Cart" imported as "/x/Cart",
    // "Cart" gives "/x/Cart" and "Cart/sub" gives "/x/Cart/sub".
    String first = (slash < 0) ? name : name.substring(0, slash);
    String imported = (String) mImports.get(first);
    if (imported != null)
      return (slash < 0) ? imported : imported + name.substring(slash);
    // The prefix gets a separating slash only when it lacks one: prefix "/svc" with "a/B" gives
    // "/svc/a/B", and so does prefix "/svc/".
    if (mDocRootServicePrefix != null)
      return mDocRootServicePrefix.endsWith("/") ? mDocRootServicePrefix + name
        : mDocRootServicePrefix + "/" + name;
    // With no prefix, a relative name is returned still relative.
    return name;
  }

  /** Records the component pPath if the component manager knows it */
  protected void addComponentPath(String pPath)
  {
    // Duplicates are skipped before the lookup, so each component is looked up at most once per
    // document.
    if (pPath == null || mComponents.containsKey(pPath))
      return;
    // Without a component manager nothing is ever recorded.
    ComponentTreeObject comp = (mComponentManager == null) ? null :
      mComponentManager.getComponent(pPath, mResolver);
    // Unknown names and names of naming contexts are dropped; only components are kept.
    if (comp != null && !comp.isNameContext())
      mComponents.put(pPath, comp);
  }

  /**
   * Imports the components named in pPaths (separated by white space or
   * commas): each can then be named by its last part, and is recorded.
   */
  protected void addComponentPathImport(String pPaths)
  {
    if (pPaths == null)
      return;
    // Splits on spaces, tabs, line breaks and commas, so "a/B, c/D" imports two names.
    StringTokenizer st = new StringTokenizer(pPaths, " \t\r\n,");
    while (st.hasMoreTokens()) {
      // Each token is resolved first, so an import may itself rely on an earlier import or on the
      // prefix.
      String path = getComponentPath(st.nextToken());
      if (path == null)
        continue;
      // Keyed by the last segment, so "/x/y/Cart" becomes "Cart". A later import with the same
      // last segment replaces the earlier one. The imported component is recorded even if the page
      // never names it again.
      mImports.put(path.substring(path.lastIndexOf('/') + 1), path);
      addComponentPath(path);
    }
  }
}
