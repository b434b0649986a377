package atg.ui.common;

import atg.applauncher.AppLauncher;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.JHelp;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

//-----------------------------------------------------------------------------------
/**
 * Provides access to the DevAssembler on-line help.  This object is a standard Swing
 * Action, which is why it subclasses DevAction. To display the DevAssembler help, instantiate an HelpAction
 * and display it using the standard Swing Action mechanisms.  All
 * the help URLs should be in the UI properties file for your Application.
 */
public class HelpAction
  extends DevAction
{
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/ui/common/HelpAction.java#2 $$Change: 768621 $";

  // String to use as title for help windows and error messages
  static final String HELP_TITLE =
    DevApp.getResourceString("devAppDocumentationHelpText");

  //-------------------------------------
  // member variables
  //-------------------------------------

  //-------------------------------------
  /**
   * The 'help id' key of the page to be displayed.  This is passed to DevApp.getResourceString()
   * to get the URL we really want to display.
   **/
  private String mHelpID = null;

  //-------------------------------------
  /**
   * The URL of the page to be displayed.
   **/
  private URL mHelpURL = null;

  //-------------------------------------
  /**
   * Pointer to the HelpSet.  There should only be one HelpSet instance, and it's shared here.
   */
  private static HelpSet sHelpSet = null;

  //-------------------------------------
  /**
   * HelpBroker that will handle callbacks for the HelpSet.  Shared by all actions (as the HelpSet
   * is shared)
   */
  private static HelpBroker sHelpBroker = null;

  //-------------------------------------
  /**
   * Window containing JHelp panel if the help is displayed in a frame.
   * This allows the help to be closed externally (i.e. from the
   * Window Frame mechanisms)
   */
  private static Window mHelpFrame = null;

  //-------------------------------------
  /**
   * Window containing JHelp panel if the help is displayed in a dialog.
   * This allows the help to be closed externally (i.e. from the
   * Window Frame mechanisms)
   */
  private static Window mHelpDialog = null;

  //-------------------------------------
  /**
   * JHelp object that displays the help system
   */
  private static JHelp mJHelp = null;

  //-------------------------------------
  // static member variables
  //-------------------------------------

  private static final boolean DEBUG =
  Boolean.getBoolean("atg.ui.common.HelpAction.debug");

  //-------------------------------------
  // constructors
  //-------------------------------------

  //-------------------------------------
  /**
   * Constructs a new HelpAction named "help", not initialized from resources.
   */
  public HelpAction ()
  {
    super("help", false);
    // The help set and broker are static and shared, so only the first instance that finds
    // sHelpSet null loads them. initializeJavaHelp also returns early once a set exists.
    if (sHelpSet == null)
      initializeJavaHelp();
  }

  //-------------------------------------
  /**
   * Constructs a new HelpAction.  This is equivalent to: <BR>
   *   new HelpAction(pHelpId, "help", (JComponent)null);
   * @param pHelpId ID string that represents the URL to display in the help browser
   */
  public HelpAction (String pHelpId)
  {
    this(pHelpId, "help", (JComponent)null);
  }

  //-------------------------------------
  /**
   * Constructs a new HelpAction.  This is equivalent to: <BR>
   *   new HelpAction(pHelpId, pNameId, (JComponent)null);
   * @param pHelpId ID string that represents the URL to display in the help browser
   * @param pNameId ID string that represents the key for the resource bundle
   */
  public HelpAction (String pHelpId, String pNameId)
  {
    this(pHelpId, pNameId, (JComponent)null);
  }

  //-------------------------------------
  /**
   * Constructs a new HelpAction.  This is equivalent to: <BR>
   *   new HelpAction(pHelpId, pNameId, null, pInitFromResources);
   * @param pHelpId ID string that represents the URL to display in the help browser
   * @param pNameId ID string that represents the key for the resource bundle
   * @param pInitFromResources Normally, when an Action is created, its values are pulled
   *   out of the resource bundle.  Settting pInitFromResources to "false" stops this
   *   behavior.  For most applications, this is generally not recommended.
   */
  public HelpAction (String pHelpId, String pNameId, boolean pInitFromResources)
  {
    this(pHelpId, pNameId, (JComponent)null, pInitFromResources);
  }

  //-------------------------------------
  /**
   * Constructs a new HelpAction named "help".  This is equivalent to: <BR>
   *   new HelpAction(pHelpId, "help", pComponent);
   * @param pHelpId ID string that represents the URL to display in the help browser
   * @param pComponent Component that help will pop up for
   * @param pWindow Not used
   */
  public HelpAction (String pHelpId, JComponent pComponent, Window pWindow)
  {
    this(pHelpId, "help", pComponent);
  }

  //-------------------------------------
  /**
   * Constructs a new HelpAction.  This is equivalent to: <BR>
   *   new HelpAction(pHelpId, pNameId, pComponent, false);
   * @param pHelpId ID string that represents the URL to display in the help browser
   * @param pNameId ID string that represents the key for the resource bundle
   * @param pComponent Component that help will pop up for
   */
  public HelpAction (String pHelpId, String pNameId, JComponent pComponent)
  {
    this(pHelpId, pNameId, pComponent, false);
  }

  //-------------------------------------
  /**
   * Constructs a new HelpAction.
   * @param pHelpId ID string that represents the URL to display in the help browser
   * @param pNameId ID string that represents the key for the resource bundle
   * @param pInitFromResources Typically, when an Action is created, its values are pulled
   *   out of the resource bundle.  Settting pInitFromResources to "false" stops this
   *   behavior.  For most applications, this is generally not recommended.
   * @param pComponent Component that help will pop up for (bound to F1)
   */
  public HelpAction (String pHelpId, String pNameId, JComponent pComponent,
		     boolean pInitFromResources)
  {
    super(pNameId, pInitFromResources);
    if (sHelpSet == null)
      initializeJavaHelp();
    // With no help set, or with a null or empty id, the action keeps a null id and URL and binds
    // no F1 key.
    if (sHelpSet !=null && (pHelpId!=null && pHelpId.length() != 0)) {
      mHelpID = pHelpId;
      try {
        // The help id is a resource key, and its resource value is the URL string to show.
        mHelpURL = new URL(DevApp.getResourceString(mHelpID));
      } catch (MalformedURLException exc) {
        helpError( MessageFormat.format(DevApp.getResourceString("helpBadURL"),
                                        DevApp.getResourceString(mHelpID),
                                        mHelpID));
      }
      if (pComponent!=null) {
	// The input map entry and the action map entry are both keyed by pNameId, so the two must
	// match. getInputMap() is the WHEN_FOCUSED map, so F1 fires only while pComponent itself has
	// focus.
	pComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
				     pNameId);
	pComponent.getActionMap().put(pNameId, this);
      }
    }

  }

  //-------------------------------------
  /**
   * Gathers help information out of the implementation JAR file.  The JAR helpset
   * descriptor is specified via the ATG-Client-Help-Path manifest attribute.
   */
  private void initializeJavaHelp() {
	if (sHelpSet != null)
		return;

	// Get provider info from manifest.
	AppLauncher app = AppLauncher.getAppLauncher(getClass());
	// With no launcher or no ATG-Client-Help-Path attribute, sHelpSet stays null and
	// actionPerformed reports helpNotInitialized.
	if (app == null)
		return;
	List paths = app.getFileListAttributeValues("ATG-Client-Help-Path");
	if (paths == null)
		return;

	// Build a stack of attempts to combine each HelpSet path with the current
	// locale.
	Locale l = LocaleUtilities.getClientLocale();
	if (DEBUG)
		System.out.println("current locale: " + l.toString());

	String lang = l.getLanguage();

	String country = l.getCountry();
	String variant = l.getVariant();
	// For locale fr_CA the suffixes are "_fr", "_fr_CA" and null. A non-empty variant always makes
	// lcSuffix non-null first, so lcvSuffix is never built on null.
	String lSuffix = "_" + lang;
	String lcSuffix =
		(country.length() > 0 || variant.length() > 0) ? (lSuffix + "_" + country)
															: null;
	String lcvSuffix = (variant.length() > 0) ? (lcSuffix + "_" + variant) : null;

	ClassLoader classLoader = this.getClass().getClassLoader();

	// Paths are walked from last to first. The first set that loads becomes the master, and
	// removePrintButtons matches its title.
	for (int i = paths.size() - 1; i >= 0; i--) {
		String path = (String) paths.get(i);
		if (DEBUG)
			System.out.println("help path " + i + ": " + path);

		// Each path needs a directory separator; a bare file name gives dirIndex 0 and is skipped.
		int dirIndex = path.lastIndexOf(File.separatorChar);
		dirIndex += 1;
		if (dirIndex < 1)
			continue;

		String dir = path.substring(0, dirIndex);
		// For "/opt/help/devhelp.jar": file "devhelp.jar", ext ".jar", filePre
		// "/opt/help/devhelp", menu "devhelp.hs".
		String file = path.substring(dirIndex);

		int extIndex = file.lastIndexOf('.');
		String ext = (extIndex < 0) ? "" : file.substring(extIndex);
		int fileIndex = path.length() - ext.length();
		if (fileIndex < 1)
			continue;

		String filePre = path.substring(0, fileIndex);
		String menu = file.substring(0, extIndex) + ".hs";

		// Try the most specific localized JAR first, then fall back
		String menuInn = null;
		// The candidates are tried most specific first: "/opt/help/devhelp_fr_CA_V.jar", then
		// "_fr_CA", then "_fr", then "/opt/help/devhelp.jar".
		if (lcvSuffix != null) {
			menuInn = filePre + lcvSuffix + ext;
			// Existence is checked on the local file system, so help JARs must be plain local
			// files.
			if (!(new File(menuInn).exists()))
				menuInn = null;
		}
		if (menuInn == null) {
			if (lcSuffix != null) {
				menuInn = filePre + lcSuffix + ext;
				if (!(new File(menuInn).exists()))
					menuInn = null;
			}
			if (menuInn == null) {
				menuInn = filePre + lSuffix + ext;
				if (!(new File(menuInn).exists()))
					menuInn = null;
			}
			if (menuInn == null) {
				menuInn = filePre + ext;
				if (!(new File(menuInn).exists()))
					menuInn = null;
			}
		}

		if (menuInn == null)
			continue;

		// This gives, for example, "jar:file:/opt/help/devhelp_fr.jar!/devhelp.hs". Separators
		// become '/' so Windows paths form a valid URL. The .hs descriptor sits at the JAR root
		// and keeps the unsuffixed base name.
		menuInn = "jar:file:" + menuInn.replace(File.separatorChar, '/') + "!/" + menu;
		if (DEBUG)
			System.out.println("help URL  " + i + ": " + menuInn);

		URL url = null;
		HelpSet hs = null;
		try {
			url = new URL(menuInn);
		} catch (java.net.MalformedURLException e) {
			// A bad URL or an unreadable help set skips only this path; the remaining paths are
			// still tried.
			continue;
		}

		try {
			hs = new HelpSet(classLoader, url);
		} catch (HelpSetException e) {
			continue;
		}

		// Sets loaded later are merged into the master, so one broker serves all of them.
		if (sHelpSet == null)
			sHelpSet = hs;
		else
			sHelpSet.add(hs);
	}
	
	// If no path loaded, sHelpBroker also stays null.
	if (sHelpSet == null)
		return;
	
	//Set Home ID
	sHelpSet.setHomeID(DevApp.getResourceString("helpHome"));
	
	//Create Help Broker
    sHelpBroker = sHelpSet.createHelpBroker();
  }
  //-------------------------------------
  /**
   * Display a help error message to the user
   * @param msg User displayable message
   **/
  private void helpError(String msg)
  {
    DevOptionPane.showMessageDialog(DevApp.getMainFrame(), msg, HELP_TITLE,
				    JOptionPane.ERROR_MESSAGE);
  }

  //-------------------------------------
  /**
   * Set the ID string that represents the key for the helpID to be displayed in
   * the help browser.  If the key is not found, an error is displayed.
   * @param pHelpID Represents the key for the URL to be displayed for this help item.
   **/
  public void setHelpID(String pHelpID)
  {
    setHelpID(pHelpID, null);
  }

  //-------------------------------------
  /**
   * Set the ID string that represents the key for the helpID to be displayed in
   * the help browser.  If the key is not found, an error is displayed.
   * @param pHelpID Represents the key for the URL to be displayed for this help item.
   * @param pComponent Component to add the help key binding to
   **/
  public void setHelpID(String pHelpID, JComponent pComponent)
  {
    mHelpID = pHelpID;
    try {
      // On a malformed URL the id is still stored, while mHelpURL keeps its previous value.
      mHelpURL = new URL(DevApp.getResourceString(mHelpID));
    } catch (MalformedURLException exc) {
      helpError(MessageFormat.format(DevApp.getResourceString("helpBadURL"),
                                     DevApp.getResourceString(mHelpID),
                                     mHelpID));
    }
    if (pComponent != null) {
      // Unlike the constructor binding, WHEN_IN_FOCUSED_WINDOW fires F1 whenever any component in
      // pComponent's window has focus.
      pComponent.registerKeyboardAction(this, getKey(),  KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

  }

  //-------------------------------------
  /**
   * Set the URL to be displayed for this help item
   **/
  public void setHelpURL(URL pURL)
  {
    mHelpURL = pURL;
    // Requires initialized help; sHelpBroker is null when no help set loaded.
    sHelpBroker.setCurrentURL(mHelpURL);
  }

  //-------------------------------------
  /**
   * Shows or hides the help component
   **/
  public void setDisplayed(boolean displayed)
  {
    sHelpBroker.setDisplayed(displayed);
  }

  //-------------------------------------
  /**
   * Return the ID string to be used to represent this helpID to be displayed
   * in the help browser.
   * @return ID string used to represent the URL to be displayed
   **/
  public String getHelpID()
  {
    return mHelpID;
  }

  //-------------------------------------
  /**
   * Sets the URL of the start page of help.  This goes through the
   * entire system overriding whatever the home ID is set to.  It
   * should only be called when there is no other choice.
   **/
  public static void setHelpHome(String url)
  {
    // Static, and it acts on the shared help set, so the home changes for every HelpAction.
    // Requires sHelpSet to be non-null.
    sHelpSet.setHomeID(url);
  }

  //-------------------------------------
  // Action Implementation
  //-------------------------------------

  //-------------------------------------
  /**
   * Called when this action is "acted" upon.  This implements the standard
   * Swing Action mechanism.
   **/
  public void actionPerformed (ActionEvent e)
  {
    // Both are null when no help set could be loaded at startup.
    if (sHelpSet == null || sHelpBroker == null) {
      helpError(DevApp.getResourceString("helpNotInitialized"));
      return;
    }

    // The busy state started here is ended at the bottom of this method.
    if (e.getSource() instanceof Component)
      UIUtilities.startBusyOperation((Component)e.getSource());

    // Set the activation window so we can display the help in the proper location:
    Window parent = UIUtilities.getWindowAncestor((Component)e.getSource());
    if (parent == null) {
      // Falls back to the application frame when the source has no window ancestor.
      parent = UIUtilities.getFrame();
    }

    ((DefaultHelpBroker)sHelpBroker).setActivationWindow(parent);
    if(DEBUG)
      System.out.println("attempting to display help URL: "+mHelpURL.toString());

      sHelpBroker.setCurrentURL(mHelpURL);
    
    // Restores the location and size that HelpActionClose saved when help was last closed.
    UserPreferences prefs = DevApp.getPreferences();
    ((DefaultHelpBroker)sHelpBroker).setLocation(prefs.getHelpBrowserLoc());
    ((DefaultHelpBroker)sHelpBroker).setSize(prefs.getHelpBrowserSize());

    sHelpBroker.setDisplayed(true);

    //Javahelp puts all the JHelp objects in the event queue, so calling
    //invokelater will get it after the Javahelp has put its display on the
    //queue.
    if (mJHelp == null) {
      SwingUtilities.invokeLater(new Runnable() {
	  public void run() {
	    removePrintButtons();
	  }
	});
    }
    //Use invoke later to find the new help window
    SwingUtilities.invokeLater(new Runnable() {
	public void run() {
	  findHelpWindow();
	}
      });

    if (e.getSource() instanceof Component)
      UIUtilities.endBusyOperation((Component)e.getSource());
  }

  // Add second help set by url without indicating a home page.

  public void addHelpSet(String pHelpSetURL) {

    URL url = null;
    HelpSet newHelpSet;

    try {
      url = new URL(pHelpSetURL);
      newHelpSet = null;
    } catch (MalformedURLException ex) {
      helpError(DevApp.getResourceString("helpURLInitError") + " " +
		pHelpSetURL);
      return;
    }

    try {
      // The set is merged into the shared help set, so every HelpAction sees it. Requires sHelpSet
      // to be non-null.
      newHelpSet = new HelpSet(null,url);
      sHelpSet.add(newHelpSet);
      return;
    } catch  ( HelpSetException ee ) {
      helpError(DevApp.getResourceString("helpHelpSetError") + " " + url);
      return;
    }

  }

  //Finds the JHelp panel in the help frame, restores the divider position
  //and removes the extra toolbar buttons.
  private void removePrintButtons() {
    //find the help frames if they already exist:
    Frame f[] = Frame.getFrames();
    for (int i=0; i<f.length; i++){
      // The help frame is recognised only by its title equalling the master help set's title.
      if (f[i].getTitle().equals(sHelpSet.getTitle())){
	JFrame frame = (JFrame)f[i];
	//Get a list of components
	//if JHelp is one of them, pull it out
	Component c[] = frame.getContentPane().getComponents();
	for (int j=0; j<c.length; j++){
	  if (c[j] instanceof JHelp){
	    mJHelp = (JHelp)c[j];
	    for (int k=0; k<mJHelp.getComponentCount(); k++){
	      Component comp = mJHelp.getComponent(k);
	      if (comp instanceof JSplitPane){
		JSplitPane sp = (JSplitPane)comp;
		UserPreferences prefs = DevApp.getPreferences();
		// Restores the divider position saved in user preferences.
		sp.setDividerLocation(prefs.getHelpBrowserDividerPos());
	      }
	      //get toolbar, then keep the first three items and remove the rest
	      if (comp instanceof JToolBar){
		JToolBar tb = (JToolBar) comp;
		int numButtons = tb.getComponentCount();
		numButtons--;	//index of the last item
		// Keeps indexes 0 to 2. With 7 items, indexes 6 down to 3 are removed. Removing from the
		// end keeps the lower indexes from shifting.
		for (int m=numButtons; m>2; m--)
		  tb.remove(m);
	      }
	    }
	  }
	}
	// Only the first frame with a matching title is handled.
	break;
      }
    }
  }

  //Finds the window holding the help panel and adds a window listener.  The window
  //listener is used to intercept the user close frame event.
  private void findHelpWindow() {
    if (mJHelp == null)
      return;

    Window w = UIUtilities.getWindowAncestor(mJHelp);
    // The identity check adds a listener only to a new window, so the same frame never gets
    // duplicate listeners.
    if(w instanceof JFrame && mHelpFrame != w){
      mHelpFrame = w;
      mHelpFrame.addWindowListener(new HelpActionClose());
    } else if (w instanceof JDialog && mHelpDialog != w){
      mHelpDialog = w;
      mHelpDialog.addWindowListener(new HelpActionClose());
    }

  }

  //Inner Class to save the help browser location and size before closing the help panel.
  class HelpActionClose
    extends WindowAdapter {
    
    /**
     * Saves geometry as the user closes the window; actionPerformed reapplies it on the next
     * display.
     */
    public void windowClosing(WindowEvent e){
      UserPreferences prefs = DevApp.getPreferences();
      prefs.setHelpBrowserLoc(sHelpBroker.getLocation());
      prefs.setHelpBrowserSize(sHelpBroker.getSize());
    }

  }

}
