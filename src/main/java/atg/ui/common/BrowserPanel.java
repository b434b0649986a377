/*
 * A read-only HTML viewer built on JEditorPane. A shared stylesheet is loaded once when the class
 * loads, and each constructor installs an HTML editor kit whose documents use that stylesheet and
 * the given load priority. Pages opened through goToPage are recorded in a History so that goBack
 * and goForward can revisit them. goToPage, goBack and goForward all load through the overridden
 * setPage, which brackets each load with busy start and end calls. After each "page" property
 * change the listener reads the document title and republishes it as a "documentTitle" property
 * change.
 */
package atg.ui.common;

import atg.core.util.History;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.text.html.StyleSheet;

///////////////////////////////////////////////////////////////////////////////

public
class BrowserPanel
  extends JEditorPane
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/BrowserPanel.java#2 $$Change: 768621 $";

  ///////////////////////////////////////
  //
  //  Constants
  //
  static final int DEFAULT_LOAD_PRIORITY = 4;
  static final String BROWSER_CSS = "browser.css.txt"; //$NON-NLS-1$
  
  /**
   * The stylesheet used to style text in the
   * BrowserPanel.  Contents are copied from a given file.
   */
  static StyleSheet sStyleSheet;

  /**
   * Load the stylesheet once during the classloading for the class.
   */
  static {
    try {
      // If the resource is missing, getResourceAsStream returns null and the reader construction
      // throws; the catch only prints the trace, so sStyleSheet stays null for the default
      // constructors.
      InputStream is = BrowserPanel.class.getResourceAsStream(BROWSER_CSS);
      Reader r = new BufferedReader(new InputStreamReader(is));
      try {
        sStyleSheet = new StyleSheet();
        sStyleSheet.loadRules(r,null);
      }
      finally {
        // Closing in finally releases the stream even when loadRules throws.
        r.close();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
  String mDocumentTitle;   // Title, if available, of the HTML page loaded
  BrowserPanel mTargetBrowser;   // Target for hyperlinked pages
  History mHistory = new History();  // History of all visited pages

  ///////////////////////////////////////
  //
  //  Constructors.
  //
  /**
  *  Constructs an browser with default style sheet and load priority
  **/
  public BrowserPanel()
  {
    this(sStyleSheet, DEFAULT_LOAD_PRIORITY);
  }
  
  /**
  *  Constructs an browser with default style sheet and specified load priority
  **/
  public BrowserPanel(int pLoadPriority)
  {
    this(sStyleSheet, pLoadPriority);
  }

  /**
   *  Constructs an browser with specified style sheet and load priority
   **/
  public BrowserPanel(final StyleSheet pStyles, final int pLoadPriority)
  {
    // Overriding createDefaultDocument makes every page this pane loads get a document with these
    // styles and this priority; a token threshold of 100 has the parser push content into the
    // document every 100 tokens, so a partial page shows while loading.
    HTMLEditorKit htmlKit = new HTMLEditorKit() {
        public Document createDefaultDocument()
        {
          HTMLDocument doc = new HTMLDocument(pStyles);
          doc.setAsynchronousLoadPriority(pLoadPriority);
          doc.setTokenThreshold(100);
          return doc;
        }
      };
    
    setEditorKitForContentType("text/html", htmlKit); //$NON-NLS-1$
    
    setEditable(false);
    
    addHyperlinkListener(new HtmlLinkListener());
    addPropertyChangeListener(new HtmlPropertyChangeListener());
    // Links open in this same panel until setTargetBrowser points them at another panel.
    mTargetBrowser = this;
  }

  ///////////////////////////////////////
  //
  //  Methods 
  //
  public void setTargetBrowser(BrowserPanel pTargetBrowser)
  {
    mTargetBrowser = pTargetBrowser;
  }

  public BrowserPanel getTargetBrowser()
  {
    return mTargetBrowser;
  }

  public String getDocumentTitle()
  {
    return mDocumentTitle;
  }

  public void goToPage(String pPageString)
    throws IOException
  {
    if (pPageString == null) {
      throw new IOException("invalid url"); //$NON-NLS-1$
    }

    // Create URL. Let exceptions through.
    URL url = new URL(pPageString);

    // Load the page.  Let exceptions through.
    goToPage(url);
  }

  public void goToPage(URL pPage)
    throws IOException
  {
    // The URL is added to history before loading, so it stays in history even if setPage throws.
    mHistory.add(pPage);
    setPage(pPage);
  }

  public boolean canGoBack()
  {
    return mHistory.canGoBack();
  }

  public boolean canGoForward()
  {
    return mHistory.canGoForward();
  }

  public void goBack()
    throws IOException
  {
    if (mHistory.canGoBack()) {
      // setPage is called rather than goToPage so that revisiting a page moves through the history
      // without adding a new entry.
      setPage((URL) mHistory.back());
    }
  }
  public void goForward()
    throws IOException
  {
    if (mHistory.canGoForward()) {
      setPage((URL) mHistory.forward());
    }
  }

  protected void updateDocumentTitle()
  {
    firePropertyChange("documentTitle", null, mDocumentTitle); //$NON-NLS-1$
  }

  public void setPage(URL pUrl) throws IOException {
    // endBusyOperation sits in finally so the busy state is cleared even when loading throws.
    UIUtilities.startBusyOperation(this);
    try {
      super.setPage(pUrl);
    } finally {
      UIUtilities.endBusyOperation(this);
    }
  }

  ///////////////////////////////////////
  //
  //  Inner classes
  //
  class HtmlPropertyChangeListener
    implements PropertyChangeListener
  {
    public void propertyChange(PropertyChangeEvent pEvent)
    {
      String name = pEvent.getPropertyName();
      pEvent.getNewValue();

      if ("page".equals(name)) {                                  //$NON-NLS-1$
        HTMLDocument doc = (HTMLDocument) getDocument();
        mDocumentTitle = (String) doc.getProperty(Document.TitleProperty);

        // A page with no title element gets the URL string instead, for example the full address
        // of the loaded file.
        if (mDocumentTitle == null && getPage() != null)
          mDocumentTitle = getPage().toString();
        updateDocumentTitle();
      }
    }
  }

  class HtmlLinkListener
    implements HyperlinkListener
  {
    public void hyperlinkUpdate(HyperlinkEvent pEvent)
    {
      // Only clicks act here; hover events (ENTERED, EXITED) are ignored.
      if (pEvent.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
        return;
      }
      
      JEditorPane pane = (JEditorPane) pEvent.getSource();
      // Frame link events are handed to this pane's own document so the named frame reloads here,
      // not in mTargetBrowser.
      if (pEvent instanceof HTMLFrameHyperlinkEvent) {
	HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) pEvent;
	HTMLDocument doc = (HTMLDocument) pane.getDocument();
	doc.processHTMLFrameHyperlinkEvent(evt);
      }
      else {
	try {
	  mTargetBrowser.goToPage(pEvent.getURL());
	} catch (Throwable t) {
          // Any load failure, including a malformed URL, is shown in an error dialog instead of
          // escaping the listener.
          DevErrorDialog.showErrorDialog("internalBrowserLoadError", t); //$NON-NLS-1$
	}
      }
    }
  }
}
