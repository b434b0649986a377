/*
 * Keeps one editor frame per open page, keyed by the page's pathname, so asking for a page that is
 * already open brings its frame forward instead of opening a second one. showDocumentEditor
 * creates, reads, sizes and places a frame, then adds it to the map. closeDocumentEditor and
 * remapDocument keep that map in step as frames close or a page is saved under a new pathname.
 * getDynamoPageDocument prefers the copy an open frame holds, so callers see unsaved edits.
 * closeAll stops at the first frame that refuses to close.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.DevApp;
import atg.ui.common.DeveloperPreferences;
import atg.ui.document.model.DocumentClient;
import atg.ui.document.model.DocumentTreeObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens the pages of one document root in page editor frames: one frame a
 * page, a JSP page in a frame that knows its tag library prefixes. The
 * frames read and write the pages through the root's document client.
 */
public class DynamoPageEditor
{
  DocumentClient mDocumentClient;
  String mApplicationId;
  /**
   * Pathname to frame; keys are compared as exact strings, so the same page written two ways gets
   * two frames.
   */
  Map mFrames = new HashMap();

  public DynamoPageEditor(DocumentClient pDocumentClient)
  {
    this(pDocumentClient, null);
  }

  /**
   * @param pApplicationId the application the pages belong to, shown in
   * the frame titles; null if none
   */
  public DynamoPageEditor(DocumentClient pDocumentClient, String pApplicationId)
  {
    mDocumentClient = pDocumentClient;
    mApplicationId = pApplicationId;
  }

  public DocumentClient getDocumentClient()
  {
    return mDocumentClient;
  }

  public String getApplicationId()
  {
    return mApplicationId;
  }

  /** True if at most one page is open, so its frame's place is the one to remember. */
  public boolean oneFrame()
  {
    return mFrames.size() <= 1;
  }

  static boolean isJsp(String pPathname)
  {
    // Lowercasing makes "Index.JSP" count too, and fragments ending in ".jspf" are treated as JSP
    // pages.
    String path = pPathname.toLowerCase();
    return path.endsWith(".jsp") || path.endsWith(".jspf");
  }

  /**
   * Shows the frame editing the page pDocument, opening it first if it is
   * not open yet. Returns the frame, or null if the page can't be read.
   */
  public DynamoPageEditorFrame showDocumentEditor(DocumentTreeObject pDocument)
  {
    DynamoPageEditorFrame frame = (DynamoPageEditorFrame) mFrames.get(pDocument.getPathname());
    if (frame == null) {
      frame = isJsp(pDocument.getPathname()) ? new DspJspEditorFrame(this) : new DynamoPageEditorFrame(this);
      try {
        frame.setDocument(pDocument);
      }
      catch (IOException e) {
        atg.ui.common.DevErrorDialog.showErrorDialog("dynamoPageReadException", e);
        frame.dispose();
        return null;
      }
      mFrames.put(pDocument.getPathname(), frame);
      DeveloperPreferences prefs = DevApp.getDeveloperPreferences();
      int width = prefs.getDocumentEditorWidth();
      int height = prefs.getDocumentEditorHeight();
      // A preference of zero or less falls back to 800 by 600.
      frame.setSize((width > 0) ? width : 800, (height > 0) ? height : 600);
      // The map already holds the new frame, so this is true only for the first page open. That
      // frame goes to the remembered place, with a negative X or Y of, say, -20 raised to 0. Later
      // frames keep the place the frame itself chooses.
      if (oneFrame())
        frame.setLocation(Math.max(0, prefs.getDocumentEditorX()), Math.max(0, prefs.getDocumentEditorY()));
    }
    frame.setVisible(true);
    frame.toFront();
    return frame;
  }

  /** The frame editing pPathname, or null if the page is not open. */
  public DynamoPageEditorFrame getDocumentEditor(String pPathname)
  {
    return (DynamoPageEditorFrame) mFrames.get(pPathname);
  }

  /** Forgets the frame of pDocument, which is closing. */
  public void closeDocumentEditor(DocumentTreeObject pDocument)
  {
    // Does nothing if the page had no frame.
    DynamoPageEditorFrame frame = (DynamoPageEditorFrame) mFrames.remove(pDocument.getPathname());
    if (frame != null) {
      frame.setVisible(false);
      frame.dispose();
    }
  }

  /** The frame of pOldPathname now edits pNewPathname (after Save As). */
  public void remapDocument(String pOldPathname, String pNewPathname)
  {
    // If pOldPathname has no frame, nothing changes.
    Object frame = mFrames.remove(pOldPathname);
    if (frame != null)
      mFrames.put(pNewPathname, frame);
  }

  /**
   * The parsed page pPathname: the one an open frame edits, else one read
   * from the document client; null if it can't be read.
   */
  public DynamoPageDocument getDynamoPageDocument(String pPathname)
  {
    DynamoPageEditorFrame frame = getDocumentEditor(pPathname);
    if (frame != null)
      return frame.getDocument();
    // A page with no open frame is read through the document client on every call and is never
    // cached here.
    DynamoPageDocument doc = DspJspDocument.documentFactory(mDocumentClient, pPathname);
    if (doc != null)
      doc.reparseInvalidElements();
    return doc;
  }

  /** Closes every open frame, asking to save changed pages; false if one stays open. */
  public boolean closeAll()
  {
    // The loop runs over a copy, so frames leaving the map as they close, as closeDocumentEditor
    // removes them, do not break the iteration.
    Iterator frames = new java.util.ArrayList(mFrames.values()).iterator();
    while (frames.hasNext()) {
      // Stops at the first refusal, leaving that frame and the ones after it open.
      if (!((DynamoPageEditorFrame) frames.next()).closeDocument())
        return false;
    }
    return true;
  }
}
