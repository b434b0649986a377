package atg.ui.document.sgmleditor;

import atg.core.net.URLUtils;
import atg.droplet.DropletInvocation;
import atg.servlet.DynamoServlet;
import atg.sgmlparser.ParseError;
import atg.ui.common.DevAction;
import atg.ui.common.DevActionSet;
import atg.ui.common.DevApp;
import atg.ui.common.DevErrorDialog;
import atg.ui.common.DevFrame;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DeveloperPreferences;
import atg.ui.common.FontEncodingLookup;
import atg.ui.common.FontUtilities;
import atg.ui.common.HeaderFooterFormat;
import atg.ui.common.HelpAction;
import atg.ui.common.HtmlBrowser;
import atg.ui.common.MenuFactory;
import atg.ui.common.PrintString;
import atg.ui.common.UIUtilities;
import atg.ui.common.beans.ComponentBeanInfo;
import atg.ui.common.menu.XuillDevActionSet;
import atg.ui.common.model.DynamoValue;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentPicker;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.component.model.ComponentTypeFilter;
import atg.ui.devui.DeveloperPreferencesEditor;
import atg.ui.document.DocTreeCellRenderer;
import atg.ui.document.DocumentRootInfo;
import atg.ui.document.NewDocumentPicker;
import atg.ui.document.event.SGMLDocumentEvent;
import atg.ui.document.event.SGMLDocumentListener;
import atg.ui.document.model.DocumentClient;
import atg.ui.document.model.DocumentTreeObject;
import atg.ui.document.wizard.ComponentDropletInvocation;
import atg.ui.document.wizard.ElementInsertionWizard;
import atg.ui.hub.task.ComponentExtension;
import atg.ui.hub.task.ComponentExtensionRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.beans.BeanInfo;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.undo.UndoManager;

public class DynamoPageEditorFrame
  extends DevFrame
  implements SGMLDocumentListener {

    //------------------------------------------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/DynamoPageEditorFrame.java#2 $$Change: 768621 $";

    //------------------------------------------------------------------------

  public static String DOCUMENT_EDITOR = "DOCUMENT_EDITOR";   

    //------------------------------------------------------------------------

    /**
     * String used when we're about to close the document.
     */

  static final String CONFIRM_DISCARD =
    DevApp.getResourceString ("dynamoPageConfirmDiscard");

    //------------------------------------------------------------------------

  static final String CLOSE_DOCUMENT =
    DevApp.getResourceString ("dynamoPageCloseDocument");

    //------------------------------------------------------------------------

  static final String INSERT_DROPLET =
    DevApp.getResourceString ("dynamoPaletteDropletTitle");

    //------------------------------------------------------------------------

    /**
     * ID strings for each of the type of value elements
     */

  static final String smParam = "param";
  static final String smBean = "bean";
  static final String smProperty = "property";
  
    //------------------------------------------------------------------------

    /**
     * Action set for the menu bar when it is built from the extension
     * registry.
     */
  private XuillDevActionSet mMenuBarActionSet = null;
    
    //----------------------------------------
    /**
     * Change support for the documentTreeObject property.
     */
  PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);
  
    //------------------------------------------------------------------------

  DynamoPageEditor mEditor;
  
    //------------------------------------------------------------------------

    /**
     * Core data model for this editor. An object which represents the
     * actual file we are editing, combined with editing operations.
     */

  DocumentTreeObject mDocumentObject;
  
    //------------------------------------------------------------------------

  DynamoPageDocument mDocument;
  
    //------------------------------------------------------------------------

  SGMLElement mCurrentElement;
  
    //------------------------------------------------------------------------

    /**
     * Boolean flag used to track whether the document has been reparsed.
     */

  boolean mDocumentReparsed = true;
  
    //------------------------------------------------------------------------

    /**
     * Simple boolean flag indicating whether the document is dirty.
     */

  private boolean mDocumentDirty = false;
  
    //------------------------------------------------------------------------
  
    /**
     * Simple boolean flag indicating we are prompting.
     */
  
  boolean mPrompting = false;
  
    //------------------------------------------------------------------------

    /**
     * Reference to an external file
     */
  File mExternalFile;
  
    //------------------------------------------------------------------------

  WindowAdapter mWindowListener;
  
    //------------------------------------------------------------------------

    /**
     * Timestamp used to tell whether the file has changed on the
     * server since we last read or wrote it.
     */

  private long mServerSideFileWriteTime = -1;

    //------------------------------------------------------------------------

    /**
     * Timestamp used to tell whether we've changed the file on the
     * external file system. This lets us prospectively compare to
     * this timestamp whenever the document editor window is brought
     * forward.
     */

  private long mExternalFileWriteTime = -1;
  
    //------------------------------------------------------------------------

    /**
     * A vector of SGMLDocumentListener items. 
     */

  protected Vector mSGMLDocumentListeners =
    new Vector ();
  
    //------------------------------------------------------------------------

    /**
     * A class which takes care of periodically decoding the document
     * and producing an SGML document model.
     */

  private TimedReparser mReparser;
  
    //------------------------------------------------------------------------

    /**
     * Panel where all the document editing components reside.
     */

  JPanel mMainPane;
  
    //------------------------------------------------------------------------

    /**
     * MenuBar associated with this frame.
     */

  JMenuBar mMenuBar;
  
    //------------------------------------------------------------------------

    /**
     * Palette for creating HTML / DROPLETS / ETC
     */

  DynamoElementPalette mPalette;
  
    //------------------------------------------------------------------------

    /**
     * Simple outline view at left of screen
     */

  SGMLOutlineView mOutlineView;
  
    //------------------------------------------------------------------------

    /**
     * element editor below the outline view on the left side of screen
     */

  DynamoElementEditorPanel mElementEditorPanel;
  
    //------------------------------------------------------------------------

    /**
     * Text editor area at right of screen
     */

  EditorComponent mTextEditor;
  
    //------------------------------------------------------------------------

    /**
     * Status area at bottom bar
     */

  StatusArea mStatusArea;
  
    //----------------------------------------

    /**
     * An UndoableEditListener that will listen to changes to the
     * DynamoPageDocument passed to the UndoManager.
     */

  UndoableEditListener mUndoableEditAdapter =
    new DynamoUndoableEditAdapter();
  
    //------------------------------------------------------------------------

    /**
     * Undo manager for the edits made to the document.
     */

  UndoManager mUndoManager =
    new EditorUndoManager();

  /**
   * Turns on dbg() output to standard out.
   */
  boolean mDebug = false;

  // ------------------------------------------------------------f----------

    /**
     * Splits the left side between the outline view and the element
     * editor panel
     */

  JSplitPane mSplit1;
  
    // ------------------------------------------------------------f----------

    /**
     * Splits our window between the left side panes and the text
     * editor
     */

  JSplitPane mSplit2;
  
    //------------------------------------------------------------------------

  Vector mExtensions;

    //------------------------------------------------------------------------
    /**
     * Constructor without a page editor.
     */

  DynamoPageEditorFrame () {
    // No page editor: mEditor stays null, and getDocumentClient, setDocumentObject and
    // closeDocument all go through it.
    init();
  }

  // ------------------------------------------------------------f----------

  public DynamoPageEditorFrame (DynamoPageEditor pEditor) {
    mEditor = pEditor;
    init();
  }

  //------------------------------------------------------------------------
  /**
   * Debug convenience method.
   */

  public void dbg (String pMessage) {
    if (mDebug) {
      System.out.println (pMessage);
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * Do the work of initializing the editor, and re-initializing it.
   */

  void init () {
    // Build order matters. The text editor, which also creates the outline view, must exist before
    // the status area, and mExtensions before the palette. The outline and element panels must
    // exist before mSplit1, and the palette before the menu bar, which adds its file items.
    mMainPane = new JPanel (new BorderLayout (), false);
    UIUtilities.createGridBagConstraints ();
    //--------------------
    // Locate extensions so we can apply to the palette

    ComponentExtensionRegistry registry = 
      DevApp.getGlobalApp().getProjectModel().
      getComponentExtensionRegistry ();

    // Without a registry, mExtensions stays null and the palette gets null.
    if (registry != null){
      mExtensions = registry.createExtensionsFor ("docEditorActions", 
						  this, 
						  DevApp.
						  getGlobalApp().
						  getProjectModel ());
    }

    //--------------------
    // initialize the components

    createTextEditor ();
    
    mPalette = new DynamoElementPalette (this, mExtensions);

    createElementEditorPanel ();
    
    mMainPane.add (mPalette,
		   BorderLayout.NORTH);

    // Create the status area
    
    mStatusArea = new StatusArea (mTextEditor);

    mMainPane.add (mStatusArea,
		   BorderLayout.SOUTH);

    mTextEditor.getCaret ().addChangeListener (mStatusArea);

    mSplit1 = new JSplitPane  (JSplitPane.VERTICAL_SPLIT,
			       false,
			       mOutlineView,
			       mElementEditorPanel);
    
    JScrollPane textScroll =
      new JScrollPane (mTextEditor) {
	  // force the scrollable to never be smaller than this,
	  // otherwise there's no way for the user to get it bigger
	  // again.
	public Dimension getMinimumSize () {
	  return new Dimension (40, 40);
	}
      };

    mSplit2 = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT,
			      false,
			      mSplit1,
			      textScroll);

    mMainPane.add (mSplit2,
		   BorderLayout.CENTER);
    
    //--------------------
    // Create the menu bar

    getContentPane ().add (mMainPane);

    // The registry-driven menu bar is tried first. The fixed one is built only when there is no
    // registry.
    if (!constructXuilMenuBar ()) {
      constructMenuBar ();
    }

    //--------------------
    // Construct a custom window listener, so user gets dialog before
    // closing.

    setDefaultCloseOperation (DevFrame.DO_NOTHING_ON_CLOSE);

    // Activation checks the external file for outside changes. The close button goes through
    // closeDocument, which can cancel, because the default close action is turned off above.
    mWindowListener = new WindowAdapter () {
	public void windowActivated(WindowEvent we) {
	  promptForReloadFromLocalFile ();
	}
	public void windowClosing (WindowEvent e) {
	  closeDocument();
	}
      };

    addWindowListener (mWindowListener);
    
    //--------------------
    // Set the dividers correctly. Gotta do this later, or the sizes
    // of the windows aren't realized and the panes don't have any
    // size.
    
    SwingUtilities.invokeLater (new Runnable () {
	public void run () {
	  // 0.25 gives the left panes a quarter of the width; 0.5 splits the left side evenly.
	  mSplit2.setDividerLocation (.25);
	  mSplit2.doLayout ();
	  mSplit1.setDividerLocation (.5);
	}
      });

    //--------------------
    // Set the state to unchanged

    setDocumentDirty (false);
    
  }
  
  //------------------------------------------------------------------------

  public DocumentClient getDocumentClient () {
    return getPageEditor ().getDocumentClient ();
  }
  
  //------------------------------------------------------------------------

  /**
   * Using the standard and default JMenuBar - do not use an ide
   * descriptor file, e.g.; xuil file..
   */

  void constructMenuBar () {
    MenuFactory factory = new MenuFactory ();

    DevActionSet das = new DevActionSet ("DynamoPageEditorFrame",
					 "documentEditorMenu");

    //--------------------
    // navigation

    das.addAction (mSaveAction);
    das.addAction (mSaveAsAction);
    das.addAction (mPrintAction);
    das.addAction (mCloseAction);
    
    //--------------------
    // copy, paste, cut, delete, search and replace

    das.addAction (mUndoAction);
    das.addAction (mRedoAction);      
    das.addAction (mCopyAction);
    das.addAction (mCutAction);
    das.addAction (mPasteAction);
    das.addAction (mDeleteAction);
    das.addAction (mReplaceAction);
    das.addAction (mPreferencesAction);
    das.addAction (mAdminAction);
	
    //--------------------
    // Help menu and admin stuff
	
    das.addAction (mShowHelpAction);
    das.addAction (new HelpAction ("dynamoPageDocumentationHelpURL",
				   "dynamoPageDocumentationHelp")
		   );
    das.addAction (mManualsAction);
    das.addAction (mAboutAction);

    //--------------------

    mPalette.addFileMenuItems (das);

    factory.addActionSet (das);

    factory.addActionSet (mPalette.getInsertActionSet ());

    //--------------------
    // Now go through tool set and get all actions

    Enumeration toolSet =
      DevApp.getGlobalApp ().getProjectModel ().
      getToolSet ("docEditorActions");

    //--------------------
    // let the extensions, if there are any, also add their actions

    while (toolSet.hasMoreElements ()) {
      // Every element of the "docEditorActions" tool set must be a DocumentActions, or the cast
      // fails.
      DocumentActions actions = (DocumentActions) toolSet.nextElement ();
      factory.addActionSet (actions.createFrameActionSet (this));
    }

    mMenuBar = factory.createFrameMenu ();

    setJMenuBar (mMenuBar);
  }

  //------------------------------------------------------------------------
  /**
   * Using an IDE descriptor to create the menu bar. Will not create
   * the bar if the project model has no component extension
   * registry.
   * @return boolean - false if the menu could not be created otherwise true
   */

  boolean constructXuilMenuBar () {

    ComponentExtensionRegistry registry = 
      DevApp.getGlobalApp().getProjectModel().
      getComponentExtensionRegistry ();

    // Returning false makes init fall back to constructMenuBar.
    if (registry == null) {
      return false;
    }
    
    MenuFactory factory = new MenuFactory ();
    
    mMenuBarActionSet = 
      new XuillDevActionSet("Document Editor", 
			    "atg.ui.document.sgmleditor.MenuBar");

    mMenuBarActionSet.addAction (mSaveAction);
    mMenuBarActionSet.addAction (mSaveAsAction);
    mMenuBarActionSet.addAction (mPrintAction);
    mMenuBarActionSet.addAction (mCloseAction);
    
    //--------------------
    // copy, paste, cut, delete, search and replace

    mMenuBarActionSet.addAction (mUndoAction);
    mMenuBarActionSet.addAction (mRedoAction);      
    mMenuBarActionSet.addAction (mCopyAction);
    mMenuBarActionSet.addAction (mCutAction);
    mMenuBarActionSet.addAction (mPasteAction);
    mMenuBarActionSet.addAction (mDeleteAction);
    mMenuBarActionSet.addAction (mReplaceAction);
    mMenuBarActionSet.addAction (mPreferencesAction);
    mMenuBarActionSet.addAction (mAdminAction);
	
  //--------------------
  // Help menu and admin stuff
	
    mMenuBarActionSet.addAction (mShowHelpAction);
    mMenuBarActionSet.addAction (new HelpAction 
				 ("dynamoPageDocumentationHelpURL",
				  "dynamoPageDocumentationHelp")
				 );
    mMenuBarActionSet.addAction (mManualsAction);
    mMenuBarActionSet.addAction (mAboutAction);
    
    //--------------------
    // Add the items that can apply to either component document
    // document or page document
    
    mPalette.addFileMenuItems (mMenuBarActionSet);

    // add the action set to the factory--this may contain a renderer
    // that is to be used by the factory
    factory.addActionSet (mMenuBarActionSet);

    //--------------------
    // let the extensions in extensionregistry,  if there are any, 
    // also add their actions

    if (mExtensions != null){
      for (int i = 0; i < mExtensions.size(); i++){
	ComponentExtension ce = (ComponentExtension)mExtensions.elementAt
	  (i);
	// Extensions without a "MENUBAR" entry add nothing. An entry that is not a DevActionSet fails
	// the cast.
	DevActionSet das = 
	  (DevActionSet)ce.getExtension ("MENUBAR");
	if (das != null){
	  factory.addActionSet (das);
	}
      }
    }

    //--------------------
    mMenuBar = factory.createFrameMenu ();

    setJMenuBar (mMenuBar);

    return true;
  }

  //------------------------------------------------------------------------
  /**
   * Set the tab size based on our stored preferences.
   */
  
  public void setTabSize () {
    mTextEditor.setTabSize (DevApp.getDeveloperPreferences ().
			    getDocumentEditorTabWidth ());
  }

  //------------------------------------------------------------------------

    /**
     * Given a linkPath string, which may be absolute, modify it to be
     * relative if possible based on the path of the currently edited
     * document.
     * @param linkPath the file reference to process
     * @return normalized link path
     */
  
  public String convertLinkPath (String linkPath) {
    // If there is no document name, linkPath comes back unchanged. When the link's directory
    // starts with this document's directory, the result is the rest of the link's directory plus
    // the file name. Otherwise both directory lists are walked side by side. The shared leading
    // directories are dropped, and from the first difference on, each remaining directory of this
    // document adds "../" and each remaining directory of the link is appended. Example: this
    // document in a/b and a link in a/c give "../c/" plus the link's file name.
    String newLinkPath = linkPath;
    String thisDocumentPath = getDocumentName ();
    if (null != thisDocumentPath) {
      thisDocumentPath =
	URLUtils.URIDirectory (thisDocumentPath);
      String thatDocumentPath =
	URLUtils.URIDirectory (linkPath);
      if (!thatDocumentPath.startsWith
	  (thisDocumentPath)) {
	StringBuffer upDirs = new StringBuffer ();
	StringBuffer downDirs = new StringBuffer ();
	StringTokenizer thisDirList =
	  new StringTokenizer (thisDocumentPath,
			       "/");
	StringTokenizer thatDirList =
	  new StringTokenizer (thatDocumentPath,
			       "/");
	// Once set, diverged stays true, so a directory name that matches again after the first
	// difference is still counted on both sides.
	boolean diverged = false;
	while (thisDirList.hasMoreTokens () ||
	       thatDirList.hasMoreTokens ()) {
	  String thisDir = null;
	  String thatDir = null;
	  // The lists can differ in length. The shorter side yields null here and contributes nothing
	  // for that step.
	  try {
	    thisDir = thisDirList.nextToken ();
	  }
	  catch (NoSuchElementException e) {}
	  try {
	    thatDir = thatDirList.nextToken ();
	  }
	  catch (NoSuchElementException e) {}
	    if (thisDir != null &&
		thatDir != null &&
		thisDir.equals (thatDir) && !diverged){
	      continue;
	    }
	  diverged = true;
	  if (thisDir != null) {
	    upDirs.append ("../");
	  }
	  if (thatDir != null) {
	    downDirs.append (thatDir + "/");
	  }
	}
	newLinkPath = upDirs.toString () +
	  downDirs.toString () + URLUtils.URIFilename (linkPath);
	return newLinkPath;
      } else {
	// The prefix matched, so removing it leaves the link's directory relative to this document's
	// directory.
	newLinkPath =
	  thatDocumentPath.substring
	  (thisDocumentPath.length ());
	newLinkPath += URLUtils.URIFilename (linkPath);
      }
    }
    return newLinkPath;
  }
  
  //------------------------------------------------------------------------
  /**
   * Given a linkPath string, which may be absolute, modify it to be
   * relative if possible based on the path of the currently edited
   * document. Uses the knowledge of the docroot of the current
   * document to determine if the string is even relative to the
   * rooted path.
   * @param absolutePath the file reference to process
   * @param rootInfo doc root information of the referenced file
   * @return normalized link path
   */
  
  public String convertLinkPath (String absolutePath,
                                 DocumentRootInfo rootInfo) {
    
    // If there is DocumentRootInfo and the doc root path of the
    // document editor client is not the same as its doc root path ...
    if ((rootInfo != null) && 
        !this.getDocumentClient().getDocumentRootPath().equals(
            rootInfo.getDocRootPath())) {
      // .. have the current document editor client  and the user 
      // selected doc editor to get past JSPs and dynamo pages
      // in different modules/webapps
      if(this.getDocumentClient().isDynamoDocRootClient()) {
        
        // The referenced file is under a different doc root, so no relative path is attempted.
        // When isDynamoDocRootClient() is true, the path gets the page preview prefix if one is
        // set and is otherwise used as given.
        ProjectModel pm = DevApp.getGlobalApp().getProjectModel();
        String prefix = pm.getComponentClient().getPagePreviewPrefix();
        
        if(prefix != null) {
          return prefix+absolutePath;
        }
        
        return absolutePath;
        
      // .. have the current document editor client and the user 
      // selected doc editor to NOT get past JSPs and dynamo pages
      // in different modules/webapps    
      } else { 
         
        // Set the doc root path to be the same as the context root 
        // iff there is a context root...
        if (rootInfo.getWebAppContextRoot() != null) {
          // Example: context root "shop" and absolutePath "/x.jsp" give "/shop/x.jsp". The slash
          // between them comes from absolutePath, so it must begin with '/'.
          return "/" + rootInfo.getWebAppContextRoot() + absolutePath;
        } else { 
          return absolutePath;
        }
      }
    }

    // Same doc root, or no root info: fall back to the relative conversion against this document's
    // directory.
    return convertLinkPath(absolutePath);
  }
  
  //------------------------------------------------------------------------
  /**
   * Specialized fix used by dialog to get link info from server. We
   * must do this since propview routines can't use convertLinkPath
   * class due to class hierarchy limitations.
   * @param dv DynamoValue on which to do link normalization
   * @return fixed DynamoValue
   */  
  
  public DynamoValue convertLinkPath (DynamoValue dv) {
    // Rewrites dv in place and returns that same object.
    String value = convertLinkPath (dv.getValueAndProperties ());
    dv.setValueAndProperties (value);
    return dv;
  }
  
  //------------------------------------------------------------------------
  /**
   * Get the line before the postion, or null if no line can be
   * retrieved.
   * @param pPos position in the current link
   * @param pText text to examine
   * @return String representing the line before the beginning of the
   * word which contains pPos, or null if there is no such line.  */
  
  private String getLineBefore (int pPos,
				String pText) {
    // pText may be shorter than pPos, since lastIndexOf accepts a start index past the end. The
    // result is the line ending at the last newline at or before pPos, without that newline, so
    // the line holding pPos is not returned. It is null when there is no such newline or that
    // newline is the first character. Example: for "ab\n  cd\nx" and pPos 8, the newline at 7 ends
    // the line, the one at 2 starts it, and the result is "  cd".
    int end = pText.lastIndexOf ('\n', pPos);
  
    if (end <= 0) return null;
  
    int beginning = pText.lastIndexOf ('\n',
				       end -1);
    if (beginning < 0) {
      beginning = 0;
    } else {
      beginning++;
    }

    return pText.substring (beginning, end);
  } // end of getLineBefore
  
  // ------------------------------------------------------------f----------
  /**
   * Get the indentation for the most most recently viewed element
   * start tag (specifically, the indentation for the line the tag
   * starts on)
   * @param pPos position in the current link
   * @return String representing the amount of whitespace necessary to
   * match the current indentation
   */
  
  public String getMostRecentIndentation (int pPos) {
    //--------------------
    // walk backward until you get to a line that contains
    // non-whitespace characters.

    try {
      // The text is read once, up to pPos. Each blank line moves pPos back by one character and
      // repeats the search, so a blank line is passed only after pPos drops below its newline. The
      // loop ends at the first line with visible text and returns that line's leading whitespace.
      // No such line, or a bad position, gives "".
      String text = mDocument.getText (0, pPos);
      String line = null;
      while ((line = getLineBefore (pPos, text)) != null) {
  
	//--------------------
	// if there is nothing but spaces on the line, go to the next
	// one
  
	if (line.trim ().length () == 0) {
	  pPos--;
	  continue;
	}
  
	//--------------------
	// We found the line. So spaces is just the white space at the
	// beginning of the line
  
	int i;
	// Leading whitespace includes tabs as well as spaces, so the result copies the line's own mix.
	for (i = 0; i < line.length () && Character.isWhitespace (line.charAt (i)); i++);
  

	return line.substring (0, i);
      }
      return "";
    } catch (BadLocationException ble) {
      return "";
    }
  }
  
  // ------------------------------------------------------------f----------
  
  public Point getIndentRange (int pos) {
    // Returns the run from the start of the caret's line to pos as (start, length) when that run
    // is blank. It is null if the document has no newline at all, the caret is on the first line,
    // the run has visible text, or any read fails. Example: in "<a>\n    " with pos 8, the last
    // newline is at 3 and the result is (4, 4).
    try {
      String text = mDocument.getText (0, pos);
      
      //--------------------
      // If the document has only one line, get outta here
      
      if (-1 == mDocument.getText (0, mDocument.getLength ()).indexOf ('\n')) {
	return null;
      }
      
      //--------------------
      // If the caret isn't on a line by itself, we don't need to
      // reindent.
      
      int lastEOL = text.lastIndexOf ('\n');
      
      if (-1 == lastEOL) { return null; }
      // The text read starts at the newline itself, which trim() removes, so only the characters
      // after it decide.
      int len = mDocument.getText (lastEOL, pos - lastEOL).trim ().length ();
      
      if (0 != len) { 
	// we are not on a line by ourselves. nothing to do
	return null;
      }
      
      lastEOL++;   // come to beginning of the first non EOL
      // return range to caller
      
  
      return new Point (lastEOL,
			pos - lastEOL);
    } catch (Exception e) {
      return null;
    }
  }
  
  
  //------------------------------------------------------------------------
  /**
   * Prompts the user for whether or not they wish to reload the data
   * from the local file system to the editor component 
   */
  protected void promptForReloadFromLocalFile() {
    
    if (null == mExternalFile) return;
    
    //--------------------
    // We should prompt if we weren't already prompting, and if files
    // written time is before modification time.
    
    if (!mPrompting &&
	mExternalFileWriteTime < mExternalFile.lastModified()) {
      // mPrompting keeps a second prompt from opening while this one is up, for instance on a
      // further activation event. mExternalFileWriteTime starts at -1, and File.lastModified()
      // returns 0 for a missing file. So the first activation prompts even then, and the read ends
      // in the not-found dialog.
      mPrompting = true;
      int retval =
	DevOptionPane.showConfirmDialog
	(this,
	 DevApp.getResourceString ("dynamoPagePromptReloadPrompt"),
	 DevApp.getResourceString ("dynamoPagePromptReloadTitle"),
	 JOptionPane.OK_CANCEL_OPTION,
	 JOptionPane.WARNING_MESSAGE);
      

      try {
	if (JOptionPane.OK_OPTION == retval) {
	  FileReader fr = new FileReader (mExternalFile);
          try {
            read(fr, mDocumentObject.getPathname());
          }
          finally {
            fr.close();
          }
	}
      }
      catch (FileNotFoundException fnfe) {
	DevOptionPane.showConfirmDialog
	  (this,
	   DevApp.getResourceString ("dynamoPagePromptReloadErrorDocNotFound"),
	   DevApp.getResourceString ("dynamoPagePromptReloadErrorTitle"),
	   JOptionPane.YES_NO_OPTION,
	   JOptionPane.WARNING_MESSAGE);
      }
      catch (IOException ioe) {
	DevOptionPane.showConfirmDialog
	  (this,
	   DevApp.getResourceString ("dynamoPagePromptReloadErrorCantRead") +
	   "\"" + mExternalFile.getPath() + "\"",
	   DevApp.getResourceString ("dynamoPagePromptReloadErrorTitle"),
	   JOptionPane.YES_NO_OPTION,
	   JOptionPane.WARNING_MESSAGE);
      }
      
      //--------------------
      // Now let's reparse
      
      mExternalFileWriteTime = mExternalFile.lastModified ();
      
      // The stored time is updated whatever the answer, so a declined reload is not offered again
      // until the file changes once more. The document is marked dirty in every case.
      setDocumentDirty (true);
      mPrompting = false;
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * Prompts the user for whether or not they wish to reload the data
   * from the server to the editor component 
   * @return true if the document should be saved.
   */
  protected boolean promptForReloadFromServer () {

    // for now we will just use a timestamp to determine if we've read
    // the whole file prompt the user and give them a choice...
    String documentPath = getDocumentTreeObject ().getPathname ();
    
    // The cached entry is refreshed first, so getLastModified() reflects the server now. The
    // return value tells saveDocument whether to write. It is true when the server has no such
    // document or its time matches the one recorded at load.
    getDocumentClient ().refreshDocument (documentPath);
    DocumentTreeObject dto = 
      getDocumentClient ().getDocument (getDocumentTreeObject ().getPathname ());
    if (dto == null) return true;
    if (dto.getLastModified () == mServerSideFileWriteTime) return true;
    mPrompting = true;
    String cancelOption =
      DevApp.getResourceString ("dynamoPagePromptChangedOnServerCancel");
    // showOptionDialog returns the index of the chosen button: Save is 0 (YES_OPTION), Reload is 1
    // (NO_OPTION) and Cancel is 2. Closing the dialog gives CLOSED_OPTION. Only Save leads to
    // true.
    int retval =
      DevOptionPane.showOptionDialog
      (this,
       DevApp.getResourceString ("dynamoPagePromptChangedOnServerPrompt"),
       DevApp.getResourceString ("dynamoPagePromptChangedOnServerTitle"),
       JOptionPane.YES_NO_CANCEL_OPTION,
       JOptionPane.QUESTION_MESSAGE,
       null, 
       new Object[] {DevApp.getResourceString ("dynamoPagePromptChangedOnServerSave"),
		     DevApp.getResourceString ("dynamoPagePromptChangedOnServerReload"),
		     cancelOption},
       cancelOption);

    boolean result = false; // by default, no, don't save
    if (retval == JOptionPane.NO_OPTION) {
      try {
	// Reload replaces the editor contents with the server copy and resets the dirty flag and the
	// stored server time. No save follows.
	setDocument (dto);
      }
      catch (IOException ioe) {
	DevOptionPane.showConfirmDialog
	  (this,
	   DevApp.getResourceString ("dynamoPagePromptReloadErrorCantRead") +
	   "\"" + dto.getPathname() + "\"",
	   DevApp.getResourceString ("dynamoPagePromptReloadErrorTitle"),
	   JOptionPane.YES_NO_OPTION,
	   JOptionPane.WARNING_MESSAGE);
      }
    } else if (retval == JOptionPane.YES_OPTION) {
      result = true; // go ahead and save
    }
    mPrompting = false;

    return result;
  }

  //------------------------------------------------------------------------
  /**
   * TODO: Make sure you are actually within a block of text where
   * tags are valid (not in the middle of, for example, an mls block
   * of text).
   */
  
  public boolean isPointInTag () throws BadLocationException {
    return isPointInTag (mTextEditor.getCaretPosition ());
  }
  
  //------------------------------------------------------------------------
  /**
   * Determine if the indicated location in the document is cursor is within an HTML tag
   * @param point the location in the document to test
   * @return true if it is within a tag.
   * $NOTE: May return false for locations that SGMLElement might consider to be
   * text after a tag (i.e. "> some text")
   */
  public boolean isPointInTag (int point) throws BadLocationException {
    // order: <span color=blue><b>
    String text = mDocument.getText (0, point);
    // return true if and only if there is an unmatched '<'
    return text.lastIndexOf ('<') > text.lastIndexOf ('>');
  }
  
  //------------------------------------------------------------------------
  /**
   * Determines whether point is within a double-quoted expresssion
   * within a tag.
   * @return boolean
   */
  
  public boolean isPointInDoubleQuotesInTag () {
    try {
      // A caret position that cannot be read counts as outside quotes.
      return isPointInDoubleQuotesInTag (mTextEditor.getCaretPosition ());
    }
    catch (BadLocationException ble) {
      return false;
    }
  }
    

  //------------------------------------------------------------------------
  /**
   * Given a point, figure out if the given point is inside of double
   * quotes that are inside a tag.
   * @param point location to test
   * @return true if inside, false if not
   */
  
  public boolean isPointInDoubleQuotesInTag (int point) throws BadLocationException{
    // order: <span color="blue"><b>
    String text = mDocument.getText (0, point + 1);
    // text runs through the character at point, so a quote under the caret counts. A read past the
    // document end throws from here.
    int lastLessThan = text.lastIndexOf ('<');
    int lastGreaterThan = text.lastIndexOf ('>');

    // if we're not in a tag, return false
    if (lastLessThan > lastGreaterThan) {
      // Quotes are counted from point back to just after the '<'. An odd count means point lies
      // between an opening quote and its close. Example: in <a href="x with point on x, one quote
      // lies in range and the result is true.
      int quoteCount = 0;
      for (int i = point; i> lastLessThan; i--) {
	if (text.charAt (i) == '"') quoteCount++;
      }
      return (quoteCount % 2 != 0);
    }
    return false;
  }
  
  //------------------------------------------------------------------------
    /**
     * tests to see if all quotes between start and stop are balanced.
     * this should probably be moved to SGMLString
     */
    
  private boolean isQuoteBalanced (String text,
				    int start,
				    int stop) {
    // Both ends are inclusive, so stop must be below text.length(). An even count, including zero,
    // counts as balanced.
    int quoteCount = 0;
    for (int i = start; i <= stop; i++) {
      if (text.charAt (i) == '"') quoteCount++;
    }
    return (quoteCount % 2 == 0);
  }
  
  //------------------------------------------------------------------------
  /**
   * get a reasonable position to use for inserting a string in a
   * place that might be within a tag.
   * @return a Point containing the location and offset of where to insert
   */
  
  public Point getQuotePointInTag () {
    try {
      return getQuotePointInTag (mTextEditor.getCaretPosition  ());
    } catch (BadLocationException ble) {
      return null;
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * returns true if the selection is not a single point (for example, if it encompasses more than one character)
   * @return true if a selection is more than one character
   */
  
  public boolean isSelectedRange () {
    return mTextEditor.getSelectionStart () != mTextEditor.getSelectionEnd ();
  }
  
  //------------------------------------------------------------------------
  /**
   * Returns a Point encompassing the current text selection
   * @return Point representing the selection start / length
   */

  public Point getSelection () {
    // x is the selection start and y its length, not its end.
    return new Point (mTextEditor.getSelectionStart (),
		      mTextEditor.getSelectionEnd ()  -
		      mTextEditor.getSelectionStart ());
  }
  
  //------------------------------------------------------------------------
  /**
   * Get a point containing the position and length which would be
   * replaced upon an insertion; a length of 0 indicates that it
   * is an insertion point
   * @param point location in the document where we wish to get the insertion point
   * @return Point containing the position and length to replace
   */
  
  public Point getQuotePointInTag (int point) throws BadLocationException {
    // Returns null when point is not inside a tag. Otherwise x is an absolute offset and y a
    // length, tried in this order: a quoted value spanning the point, a lone opening quote, the
    // spot just after the last '=' before the point, or the point itself. A length of 0 means
    // insert there rather than replace.
    Point pt = null;
    // order: <span color=blue>blah</span>
    if (isPointInTag (point)) { 
      // loop through until we get to the beginning of the tag
      String text = mDocument.getText (0, mDocument.getLength () + 1);
      
      int lastLessThan = text.lastIndexOf ('<', point);
      int nextGreaterThan = text.indexOf ('>', Math.max (point,
							 lastLessThan));
      int nextLessThan =  text.indexOf ('<', Math.max (point,
						       lastLessThan));
      int nextEOL = text.indexOf ('\n', point);
      int nextLessThanTag = Math.max (nextLessThan,
				      nextGreaterThan );
      if (-1 == nextEOL) {
	nextEOL = mDocument.getLength () + 1;
      } 
      // From here on, offsets are relative to the '<' that opens the tag. The scan stops at the
      // end of that line, or one past the document length when no newline follows, so a value that
      // continues on a later line is not seen.
      text = text.substring (lastLessThan, nextEOL);
      
      int lastEquals = -1;
      int openQuote = -1;
      int closeQuote = -1;
      int quoteCount = 0;
  
      int adjPoint = point - lastLessThan;

      int pos = 0;
      
      // Delimiters come back as tokens, so pos grows by 1 for each '"' or '=' and by the token
      // length otherwise. That keeps pos equal to the offset of the token in text. Example: for <a
      // href="x.jsp"> with the point just before x, the '=' is at 7 and the quotes at 8 and 14, so
      // the result is (8, 7), covering "x.jsp" with its quotes.
      StringTokenizer st =
	new StringTokenizer (text,
			     "\"=",
			     true);
      while (st.hasMoreTokens ()) {
	String token = st.nextToken ();
	if (token.equals ("=")) {
	  // Only an '=' strictly before the point is remembered.
	  if (adjPoint > pos) lastEquals = pos;
	  pos++;
	} else if (token.equals ("\"")) {
	  // save the most recent quoted text
	  if (-1 == openQuote ||
	      -1 == closeQuote) { // this prevents us from looking at
	    // multiple sets of quotes
	    quoteCount++;
	    // A quote at or after the point closes the span only once an opening quote before the
	    // point is known. A quote before the point becomes the opener when it is the odd-numbered
	    // one so far. An even-numbered one drops any earlier opener, because that pair ends before
	    // the point. Counting stops once both ends are known.
	    if (adjPoint <= pos) {
	      // we're searching in the section we're interested in
	      if (-1 == closeQuote &&
		  -1 != openQuote) {
		// we're interested in the second quote, ie the end of
		// the quote, once the opening quote before the caret
		// is known.
		closeQuote = pos;
	      }
	    } else if (adjPoint >= pos) {
	      if (quoteCount % 2 != 0) {
		openQuote = pos;
	      } else {
		// it turns out that we've found a span of quoted text
		// that isn't within our search criteria
		openQuote = -1;
	      }
	    }
	    
	  }
	  pos++;
	} else {
	  pos += token.length ();	
	}
      }
      
      // if we are in a quoted string, select it
      if (quoteCount %2 == 0 &&
	  -1 != openQuote &&
	  -1 != closeQuote) {
	// slight problem here - if an equals is in the tag after the
	// caret position, it will select the previous equals. Not
	// sure yet the best way to get around this, perhaps a failsafe
	// will do - which check to see if the we are really in the
	// text that is supposed to be within quotes
	
	// we need a point where the x currently is a point and y is the len
	pt = new Point (lastLessThan + openQuote,
			1 + (closeQuote - openQuote));
      } else if (-1 != openQuote &&
		 openQuote > lastEquals) { // This second test detects the
	// failsafe case. If the openQuote is to the right of the
	// lastEquals, then we know the focus has to with the quote, or
	// we should default up the logic chain
	pt = new Point (lastLessThan + openQuote,
			1);
      } else if (-1 != lastEquals) {
	// all this arithmatic gets back to our starting position.
	pt = new Point (lastLessThan + lastEquals + 1,
			0);
      } else {
	// No quote and no '=' before the point in this tag, so insert at the point itself.
	pt = new Point (point, 0);
      }
    }
    return pt;
  }
  
  //------------------------------------------------------------------------
  /**
   * Replace the current selection with a string.
   * @param s String to place in document
   * @param editName Marker placed in undoStack in case of an undo/redo
   */
  
  public void replaceSelection (String s, String editName) {
    // start is read before the replacement, because replaceSelection moves the caret. The edit
    // group makes the replacement one undo step named editName. The reparse is requested with no
    // delay so the outline and element panel follow the new text, and the caret ends right after
    // s.
    int start = mTextEditor.getSelectionStart();
    mDocument.beginEditGroup ();
    mTextEditor.replaceSelection (s);
    mDocument.endEditGroup (editName);
    reparseDocument ();
    mTextEditor.setCaretPosition (start + s.length ());
  }
  
  //------------------------------------------------------------------------
  /**
   * Get the string used for indenting, which we are purporting to be
   * one tab width
   * @return String representing the indent volume
   */

  public String getIndentString (){
    String indentString = "";
    // One indent unit is that many spaces, never a tab character. A width of 4 gives four spaces,
    // and a width of 0 or less gives "".
    int spaces = DevApp.getDeveloperPreferences().getDocumentEditorTabWidth ();
    for (int i = 0; i < spaces; i++){
      indentString += " ";
    }
    return indentString;
  }
  
  //------------------------------------------------------------------------
  /**
   * get the text in the current selection, or return an empty string if
   * there are no selections
   * @return String equal to selection
   */
  public String getSelectedText () {
    if (isSelectedRange ()) {
      int start = mTextEditor.getSelectionStart ();
      // end holds the selection length here, because getText takes a length.
      int end = mTextEditor.getSelectionEnd () - start;
      try {
	return mDocument.getText (start, end);
      }
      catch (Exception e) {
	return "";
      }
    }
    return "";
  }
  //------------------------------------------------------------------------
  /**
   * This class used to hold info for the indentation methods.
   */

  class IndentInfo {
    String mText;   // this is the text to add
    int mCursorPos; // this is the new cursor position
    Point mReplaceRange;  // if null, just replace the current range, 
    // otherwise empty the range.
    
    public IndentInfo (String text, 
		       int cursorPos) {
      this (text, cursorPos, null);
    }
    
    public IndentInfo (String text, 
		       int cursorPos,  
		       Point range) {
      mText = text;
      mCursorPos = cursorPos;
      mReplaceRange = range;
    }
    
    public String getText () {
      return mText;
    }
    
    public int getCursorPos () {
      return mCursorPos;
    }
    
    public Point getReplaceRange () {
      return mReplaceRange;
    }
    
    public String toString () {
      return  "IndentInfo " + 
	" text=\"" +mText+ "\"" +
	" cursor pos = " +  mCursorPos + 
	" replace range = " + mReplaceRange;
    }
    
  }
  
  //------------------------------------------------------------------------
  /**
   * Should modify text to indent it at the position passed
   * in. Returns IndentInfo object with properly indented text, along
   * with instructions about how to move the caret. the \n's get
   * replaced as necessary, and empty strings and \0 pad right with
   * the proper indentation. That is, \n\t inserts a newline followed
   * by the appropriate indentation at that point in the inserted
   * text.
   * @param pText base text to check for indentation
   * @param pPos location in the editor to check
   */
  public IndentInfo indentText (String pText,
				int pPos)  {
    //--------------------
    // Get the indentation for these targets. 

    //--------------------
    // Go through string, and replace all \n's

    //--------------------
    // If the beginning of the string is a \n, then do an indentation
    // now.
    // see if rest of line is empty for caret position, if not, trim
    //     string to replace & replace range to string

    Point emptyRange = getIndentRange (pPos);

    // Tokens: "\n" becomes a newline plus the indentation of the nearest non-blank line above,
    // except at the very end. "\t" becomes one indent unit. "\0" emits nothing and sets the caret
    // to pPos plus the characters emitted so far; without "\0" the caret stays at pPos. Example:
    // pText "<a>\n\t\0\n</a>" with indentation "  ", a 4-space unit and pPos 10 gives "<a>\n
    // \n  </a>" and a cursor of 20.
    String currentIndentation = getMostRecentIndentation (pPos);
    String indent = getIndentString ();
    String result = "";
    int newCursorPos = pPos;
    int cursorAdj = 0;
    
    StringTokenizer st = new StringTokenizer (pText,
					      "\n\t\0",
					      true);
    while (st.hasMoreTokens ()) {
      String token = st.nextToken ();
      if (token.equals ("\n")) {
	result += "\n";
	cursorAdj++;
	// A trailing newline gets no indentation after it.
	if (st.hasMoreTokens ()) {
	  result += currentIndentation;
	  cursorAdj += currentIndentation.length ();
	}
      } else if (token.equals ("\t")) {
	result += indent;
	cursorAdj += indent.length ();
      } else if (token.equals ("\0")) {
	newCursorPos += cursorAdj;
      } else {
	cursorAdj += token.length ();
	result += token;
      }
    }
    
    // When the caret sits on a blank run, the returned range is that run and the text gets the
    // nearby indentation in front, so the caller replaces the run. The cursor moves by the same
    // amount.
    if (emptyRange != null) {
      result = currentIndentation + result;
      newCursorPos += currentIndentation.length ();
    }
    
    // create a new indent info class and return it
    return new IndentInfo (result,
			   newCursorPos,
			   emptyRange);
  }
  
  //------------------------------------------------------------------------
  /** 
   * Convenience method - Calls
   * insertTextAt(text,undoableEditCommand,getSelectionStart)
   * @param text string to insert at current caret position
   * @param undoableEditCommand undo / redo string
   */
  public void insertText (String text,
			  String undoableEditCommand) {
    insertTextAt (text,
		  undoableEditCommand,
		  mTextEditor.getSelectionStart ());
  }
  
  //------------------------------------------------------------------------
  /**
   * Inserts text at the position indicated by pos applying any
   * necessary indentations. The caret will be placed at the end of
   * the text after indentation, or at a pre-assigned void
   * @param text text to insert to document
   * @param undoableEditCommand undo / redo string
   * @param pos location in document to insert
   */
  
  public void insertTextAt (String text,
			    String undoableEditCommand,
			    int pos) {
    
    // pos must lie within the document, because the caret is moved there.
    IndentInfo indentInfo = indentText (text, pos);
    Point rr = indentInfo.getReplaceRange ();
    int finalCaretPos = indentInfo.getCursorPos ();
    
    // The blank run ends at pos, so replacing it removes rr.y characters before the computed
    // caret, and finalCaretPos is pulled back by that much. Example: a 4-space run at 4..8,
    // indentation "  " and text "x\0" put "  x" at 4, with a caret of 9 + 2 - 4 = 7, just after x.
    if (rr != null) {
      // replace the range and subtract the remaining position from
      // the caret position
      mTextEditor.setCaretPosition (rr.x);
      mTextEditor.moveCaretPosition (rr.x + rr.y);
      finalCaretPos -= rr.y;
    } else {
      // lets assume this insert would work if you moved the cursor to
      // pos. This routine will break if pos is greater than the
      // length of text
      mTextEditor.setCaretPosition (pos);
    }
    
    replaceSelection (indentInfo.getText (), undoableEditCommand);
    // Set after replaceSelection, which leaves the caret after the inserted text and would
    // otherwise win.
    mTextEditor.setCaretPosition (finalCaretPos);
  }
  
  //------------------------------------------------------------------------
  /**
   * Replace the text at pos, for offset, and place caret at the end
   * of the text after indentation, or at a pre-assigned void
   * @param undoableEditCommand Command to place in editStack in case of undo/ redo
   * @param pos start of text to replace
   * @param offset length of text to replace
   */
  
  public void replaceTextAt (String text,
			     String  undoableEditCommand,
			     int pos,
			     int offset) {
    // offset is a length here. Only the span pos..pos+offset is replaced; the range indentText
    // returns is not applied. The caret goes where indentText puts it, counted from pos.
    mTextEditor.setCaretPosition (pos);
    mTextEditor.moveCaretPosition (pos + offset);
    IndentInfo indentInfo = indentText (text, pos);
    
    replaceSelection (indentInfo.getText (), undoableEditCommand);
    mTextEditor.setCaretPosition (indentInfo.getCursorPos ());
  }
  
  //------------------------------------------------------------------------
  /**
   * Convenience function. Inserts text if point.y == -1, otherwise
   * replaces the text referenced by the point.
   * @param text Text to be inserted
   * @param undoableEditCommand name of the edit to place in editStack in case of an undo/redo
   * @param pt Point containing x,y info to be inserted or replaced
   */
  public void replaceTextAt (String text,
			     String undoableEditCommand,
			     Point pt) {
    // pt.y of -1 means insert at pt.x. Any other y is the number of characters to replace, and 0
    // inserts as well.
    if (null == pt) return;
    if (-1 == pt.y) {
      insertTextAt (text,
		    undoableEditCommand,
		    pt.x);
    } else {
      replaceTextAt(text,
		    undoableEditCommand,
		    pt.x,
		    pt.y);
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * If there is a selection, deletes it and replaces it with text,
   * otherwise inserts text at the caret position
   * @param text String to insert
   * @param undoableEditCommand editName of the transaction for undo/redo purposes
   */
  
  public void replaceText (String text,
			   String undoableEditCommand) {
    // The deletion and insertion sit in one outer group, so a single undo named
    // undoableEditCommand reverts both; the inner steps get empty names.
    if (isSelectedRange ()) {
      mDocument.beginEditGroup ();
      replaceSelection ("", "");
      insertText (text,"");
      mDocument.endEditGroup (undoableEditCommand);
    } else
      insertText (text, undoableEditCommand);
  }
  
  //------------------------------------------------------------------------
  /**
   * Delete text at  pos for offset.
   * @param undoableEditCommand Edit name to be added to editStack
   * @param pos start point of replace
   * @param offset end point of replace
   */
  public void deleteTextAt (String undoableEditCommand, int pos, int offset) {
    // Unlike replaceTextAt, offset is an end position here. Example: pos 10 and offset 15 remove 5
    // characters.
    replaceTextAt ("", undoableEditCommand, pos, offset - pos);
  }
  
  //------------------------------------------------------------------------
  /**
   * Gives focus to the document editor window
   */
  public void setFocusOnEditor () {
    mTextEditor.requestFocus ();
  }
  
  //------------------------------------------------------------------------
  /**
   * Force a full reparse of the document.
   */

  public void reparseDocument () {
    mReparser.reparse (0);
  }
  
  // ------------------------------------------------------------f----------
  /**
   * Force a full reparse of the document after delay ms.
   * @param pDelay delay before initiating reparse in ms
   */
  public void reparseDocument (int pDelay) {
    mReparser.reparse (pDelay);
  }
  
  // ------------------------------------------------------------f----------
  SGMLElement getCurrentElement () {
    return mCurrentElement;
  }
  
  //------------------------------------------------------------------------
  /**
   * Sets the current element in the document to be 'elem'. If
   * 'elem'and the selected element are different, then the editor
   * should update its data model of the editing fields accordingly. 
   * @param elem the element to be loaded into the editor or the
   * editor to be reloaded
   */
  public void editElement (SGMLElement elem) {
    // first check elem is not null
    if (elem == null)
      elem = mDocument.getRootSGMLElement ();
    // A null element is taken as the root. The editor panel is rebuilt only when the document was
    // reparsed since the last call or the element changed. Either way the reparsed flag is cleared
    // afterward, so one reparse leads to at most one rebuild.
    if ((null != mElementEditorPanel) &&
	(getDocumentReparsed () || (elem != mCurrentElement))) {
      mElementEditorPanel.showEditor (elem, getDocumentReparsed ());
    }
    mCurrentElement = elem;
    setDocumentReparsed (false);
    setStatusMessage ();
  }
  
  //------------------------------------------------------------------------
  /** Determines what kind of SGMLElement we are looking at for the
   *  purposes of inserting the particular values (beans, params,
   *  etc.)
   *  @param element Element we want to test to see if it can act in a
   *  value-oriented fashion
   *  @return boolean If we fall within an html tag, and our
   *  element is a value or input element, we return true
   */
  public  boolean isInValueElement (SGMLElement element) {
    try {
      // True only when the caret is inside a tag and element is a ValueElement or InputElement. An
      // unreadable caret position gives false.
      return (isPointInTag () &&
	      (((element instanceof DynamoPageDocument.ValueElement) ||
		(element instanceof DynamoPageDocument.InputElement))));
    } catch (BadLocationException ble) {
      return false;
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * If the currently selected SGMLElement can take a param type
   * element, this method appropriately inserts a value element of
   * type param (or property) with value equal to the passed in
   * string. If the selected element cannot receive a param directly,
   * then a param element is created within the currently selected
   * element with the appropriate string. it is created inside the
   * element with a tab space indenting it; this effects the
   * highlight positions listed by this class.
   * @param element Element that we want to add/replace with this param / property / etc.
   * @param value Value to which we want to set element
   * @param undoText name of the edit for undo/redo purposes
   * @see SGMLElement
   * @see DynamoPageDocument
   */
  public void insertValueElement (SGMLElement element,
				  DynamoValue value,
				  String undoText) {
    
    // Computed from the caret before any edit, because the branches below change the text.
    Point pt = getQuotePointInTag ();
    
    if (isInValueElement (element)) {
      if (isSelectedRange ()) {
	replaceSelection (value.asValueOfElement (), undoText);
      } else {
	// Any param, property or bean attribute is removed first, so the element ends with exactly one
	// of them, keyed by the value's type.
	SimpleAttributeSet sas =
	  new SimpleAttributeSet (element.getAttributes ());
	
	//--------------------
	// get rid of the other attributes
	
	sas.removeAttribute (smParam);
	sas.removeAttribute (smProperty);
	sas.removeAttribute (smBean);
	
	//--------------------
	// enter the new attributes
	
	sas.addAttribute (value.getTypeAsString (),
			  value.getValueAndProperties ());
	
        element.replaceAttributes (sas);
	
      }
    } else {
      // not in an element.
      if (null == pt) {
	// go to the end of the current indented text and insert our
	// value tag there with the value equal to the passed in string
	if (isSelectedRange ()) {
	  // The trailing "\0" puts the caret right after the inserted tag.
	  replaceText (value.asValueOfTag () + "\0",
		       undoText);
	} else {
	  insertText (value.asValueOfTag () +
		      "\0",
		      undoText);
	}
      } else {
	// Inside a tag without a selection, the value is wrapped in double quotes and written over the
	// range found by getQuotePointInTag.
	String tag =
	  value.toString ();
	if (!isSelectedRange ()) {
	  tag = '"' + tag + '"';
	  replaceTextAt (tag,
			 undoText,
			 pt);
	} else {
	  replaceSelection (tag,
			    undoText);
	}
      }
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * Get the text document / editor component held by this document
   * editor
   */

  public JTextComponent getTextEditor () {
    return mTextEditor;
  }

  //------------------------------------------------------------------------
  /**
   * Get the sgml document associated with this editor
   */

  public DynamoPageDocument getDocument () {
    return mDocument;
  }
  
  //------------------------------------------------------------------------
  /**
   * Sets this doc editor to where and what the passed document tree
   * object indicates.
   */
  public void setDocument (DocumentTreeObject pDocumentObject)
    throws IOException {
    // The document object is switched first, so the title and pathname follow the new file; then
    // its text is read and parsed.
    UIUtilities.startBusyOperation (this);
    try {
      setDocumentObject (pDocumentObject);
      Reader r = getDocumentClient ().
	getDocumentReader (pDocumentObject.getPathname ());
    
      read (r, mDocumentObject.getPathname ());
      r.close ();
      //--------------------
      // Find best font for language specified  (e.g., ja).      
      String strEncoding = pDocumentObject.getEncoding ();
      // A font for the document's encoding replaces the editor font when one is found; otherwise
      // the current font stays.
      Font encodingFont = FontEncodingLookup.getEncodingFont (strEncoding);
      if ((mTextEditor != null) && (encodingFont != null)) {
	mTextEditor.setFont (encodingFont);
      }
      // Cleared after reading, so loading the text does not count as an unsaved change. The
      // recorded server time is what promptForReloadFromServer compares against.
      setDocumentDirty (false);
      // update these is the doc object changes.
      mServerSideFileWriteTime = pDocumentObject.getLastModified ();
      // Makes editElement rebuild the element panel for the new root.
      mDocumentReparsed = true;
      editElement (mDocument.getRootSGMLElement ());
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  //------------------------------------------------------------------------
  /**
   * Set the message in the status bar based on the current position
   * in the document
   */

  public void setStatusMessage () {
    setStatusMessage (getCurrentElement ());
  }
  
  //------------------------------------------------------------------------
  /**
   * Update the status bar display with the information from the passed in SGMLElement.
   * @param element Element to use in updating the status bar
   * @see SGMLWrapperDocument.StatusAreaInfo
   */
  
  public void setStatusMessage (SGMLElement element) {
    //--------------------
    // Check to make sure the SGMLElement is ours (it should always be
    // ours...)
    
    if ((null != element) &&
	(element instanceof SGMLWrapperDocument.StatusAreaInfo)) {
      // An element's own status text wins when it is not blank. Otherwise the document's parse
      // error is shown, and with neither the area is cleared.
      String statusText = ((SGMLWrapperDocument.StatusAreaInfo) element).getStatusAreaInfo ();
      if ((null != statusText) && (0 != statusText.trim ().length ())) {
	mStatusArea.setText (element.getIcon (),
			     "",
			     statusText);
	return;
      }
    }
    
    SGMLWrapperDocument.ErrorElement ee = getDocument ().getErrorElement ();
    if (null != ee) {
      mStatusArea.setText (ee.getIcon (),
			   "",
			   ee.getParseErrorText ());
    } else {
      mStatusArea.clearText ();
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * Create the parsed document for the given content.
   */

  protected DynamoPageDocument createDPD (DocumentContent c,
					  DocumentClient dc,
					  String rootName)
    throws ParseError 
  {
   return new DynamoPageDocument (c, dc, rootName);     
  }
  
  //------------------------------------------------------------------------
  /**
   * Read the text into the editor and build a new parsed document
   * from it.
   */

  protected void read (Reader pReader,
		       String pDescription) 
    throws IOException
  {
    try {
      // The text goes into the editor first. The parsed document is then built on the editor's own
      // Document, so both work on one text.
      mTextEditor.read (pReader, pDescription);
      DocumentContent dc =
	new DocumentContent (mTextEditor.getDocument ());
      DynamoPageDocument dpd =
	createDPD (dc,
		   getDocumentClient (),
		   pDescription);
      // Must run before mDocument is replaced, because it compares against the current mDocument
      // and detaches from it.
      listenToDocChanges (dpd);
      mDocument = dpd;
      mOutlineView.setDocument (mDocument);
      setTabSize ();
      // The whole text is invalidated so the reparse covers all of it.
      mDocument.invalidateRange (0, mDocument.getLength ());
      reparseDocument ();
    } catch (ParseError pe) {
      // A parse error is only printed; mDocument and the outline keep the previous document.
      pe.printStackTrace ();
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * Convenience method. Equivalent to calling saveDocument (false)
   * @see #saveDocument(boolean)
   */
  
  public void saveDocument () {
      saveDocument(false);
  }
  
  
  //------------------------------------------------------------------------
  /**
   * Writes the file associated with the DynamoPageDocument out to the server
   * @param alwaysSave if true the document is written even when it is not dirty
   */
  
  public void saveDocument (boolean alwaysSave) {
    // The server check runs before the dirty test, so it happens even when nothing changed. It
    // returns false for Reload, Cancel or a closed dialog, and then nothing is written.
    if (!promptForReloadFromServer()) {
      return;
    }
    // alwaysSave is what Save As passes, so the new file is written even when the text is
    // unchanged.
    if (alwaysSave || isDocumentDirty()) {
      UIUtilities.startBusyOperation (this);
      try {
        try {
          Writer w = getDocumentClient().getDocumentWriter(mDocumentObject.getPathname());
          write(w);
	w.close();
	// the server's copy is now this one: a later save compares with its new time
	getDocumentClient().refreshDocument(mDocumentObject.getPathname());
	DocumentTreeObject saved = getDocumentClient().getDocument(mDocumentObject.getPathname());
	if (saved != null)
	  mServerSideFileWriteTime = saved.getLastModified();
        setDocumentDirty(false);
        } catch (IOException e) {
          DevErrorDialog.showErrorDialog("dynamoPageWriteException", e);
        }
        mDocumentReparsed = false;
        setFocusOnEditor();
      }
      finally {
        UIUtilities.endBusyOperation(this);
      }
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * Display a dialog to pick a new destination. If the destination is accepted,
   * then change the working destination and write the file out.
   */
  
  public void saveDocumentAs () {
    // A null from the picker means no destination was chosen, and nothing changes.
    DocumentTreeObject newDoc =
      NewDocumentPicker.getDocument (this, 
				     null,
				     getDocumentClient(), 
				     mDocumentObject.getPathname());
    if (newDoc != null) {
      DocumentTreeObject oldDoc = mDocumentObject;      
      // The document object is switched before saving so the writer targets the new path. If the
      // server has no document there yet, the server check lets the save go ahead.
      setDocumentObject (newDoc);
      mEditor.remapDocument (oldDoc.getPathname (),
			     newDoc.getPathname ());
      saveDocument (true);
      mOutlineView.invalidate ();
      mOutlineView.repaint ();
      setFocusOnEditor ();
    }
  }
  
  //------------------------------------------------------------------------
  
  void setDocumentObject (DocumentTreeObject pDocumentObject) {
    // Listeners added with addPropertyChangeListener2 get the old and new objects. The title is
    // the application id and the path, or a resource text and the path when there is no id.
    DocumentTreeObject oldDocumentObject = mDocumentObject;
    mDocumentObject = pDocumentObject;
    firePropertyChange2 ("documentTreeObject",
			 oldDocumentObject,
			 pDocumentObject);

    String pathname = mDocumentObject.getPathname ();
    String appId = mEditor.getApplicationId();
    if (appId != null) {
      setTitle(appId + " - " + pathname);
    } else {
      setTitle(DevApp.getResourceString("dynamoPageTitleText") +
               " - " +
               pathname);
    }
    setIconImage(getWindowIcon().getImage());

  }
  
// ------------------------------------------------------------f----------
/** 
 * Show the search and replace dialog.
 */  
  
  public void searchAndReplace () {
    SearchAndReplace sar =
      new SearchAndReplace (this,
			    DevApp.getGlobalApp ().getProjectModel ());
    sar.pack ();
    UIUtilities.positionDialog (sar);
    sar.show ();
  }
  
  //------------------------------------------------------------------------
  /**
   * Write the contents of the document to an output stream
   * @param pWriter output stream in which to place the document
   */

  protected void write (Writer pWriter) throws IOException
  {
    mTextEditor.write (pWriter);
  }

  //------------------------------------------------------------------------
  /**
   * Store the size and location of this frame in the developer
   * preferences.
   * @see #closeDocument
   */
  public void savePreferences () {
    DeveloperPreferences dp = DevApp.getDeveloperPreferences ();

    Dimension frameSize = getSize ();
    dp.setDocumentEditorHeight (frameSize.height);
    dp.setDocumentEditorWidth (frameSize.width);

    // getLocationOnScreen throws IllegalComponentStateException unless the frame is showing, so
    // this must run while it is still on screen.
    Point frameLoc = getLocationOnScreen ();
    dp.setDocumentEditorX (frameLoc.x);
    dp.setDocumentEditorY (frameLoc.y);
  }

  //------------------------------------------------------------------------
  /**
   * Called when the user has selected close document. If the
   * document is dirty, prompt to save/discard/cancel.
   */

  public boolean closeDocument () {
    ProjectModel model = DevApp.getGlobalApp ().getProjectModel ();

    // Without a live client, no prompt is shown and unsaved edits are dropped. Yes saves; if the
    // write fails or the server check skips it, false is returned and the frame stays open. No
    // discards. Cancel or closing the dialog returns false and leaves the frame as it was.
    if (model.getClient ().isAlive () &&
	isDocumentDirty ()) {
      Object[] path = { mDocumentObject.getPathname () };
      
      int result =
	DevOptionPane.showConfirmDialog
	(this,
	 MessageFormat.format (CONFIRM_DISCARD,
			       path),
	 CLOSE_DOCUMENT,
	 JOptionPane.YES_NO_CANCEL_OPTION,
	 JOptionPane.WARNING_MESSAGE);
      
      switch (result) {
      case JOptionPane.YES_OPTION:
	saveDocument ();
	if (isDocumentDirty ())
	  return false;
	break;
      case JOptionPane.NO_OPTION:
	break;
      default:
	return false;
      }
    }

    // Must come before mUndoableEditAdapter is cleared, because detaching from the document
    // removes that exact listener. It also stops the reparser.
    listenToDocChanges (null);
    mUndoableEditAdapter = null;

    //--------------------
    // Clean up all actions

    mUndoAction = null;
    mRedoAction = null;
    mCopyAction = null;
    mCutAction = null;
    mPasteAction = null;
    mDeleteAction = null;
    mSaveAction = null;
    mSaveAsAction = null;
    mPrintAction = null;
    mCloseAction = null;
    mReparseAction = null;
    mReplaceAction = null;
    mPreferencesAction = null;

    mSplit1.setLeftComponent (null);
    mSplit1.setRightComponent (null);
    mSplit2.setLeftComponent (null);
    mSplit2.setRightComponent (null);

    mSplit2 = null;
    mSplit1 = null;

    if (null != mOutlineView) {
      mOutlineView.dispose ();
      mOutlineView.cleanup ();
      mOutlineView = null;
    }

    // Size and location are stored only when the page editor uses a single frame.
    if (mEditor.oneFrame ()) {
      savePreferences ();
    } 

    // now get rid of the other stuff
    mEditor.closeDocumentEditor (mDocumentObject);
    mEditor = null;
    if (null != mUndoManager) {
      mUndoManager.discardAllEdits ();
      mUndoManager = null;
    }

    if (null != mWindowListener) {
      removeWindowListener (mWindowListener);
      mWindowListener = null;
    }

    mChangeSupport = null;
    mOutlineView = null;
    if (null != mPalette) {
      mPalette.closePalette ();
      mPalette = null;
    }

    if (null != mElementEditorPanel) {
      mElementEditorPanel.cleanup ();
      mElementEditorPanel = null;
    }
    
    if (null != mMenuBar) {
      mMenuBar.removeAll();
      mMenuBar = null;
    }
    
    mTextEditor = null;
    // Most fields are now null, so this frame cannot edit another document.
    return true;
  }

  //------------------------------------------------------------------------
  /**
   * Used by the workspace / mutliframe to generate a file name for the tabbed views
   */

  public String getWindowName () {
    return getDocumentTreeObject ().getPathname ();
  }

  //------------------------------------------------------------------------
  /**
   * Convenience method to fit the nomenclature of other users better
   */

  public String getDocumentName () {
    return getDocumentTreeObject ().getPathname ();
  }

  
  //------------------------------------------------------------------------
  /**
   * Generates a window icon.
   */

  public ImageIcon getWindowIcon () {
    return
      DocTreeCellRenderer.
      getDocumentIcon (getDocumentTreeObject ());
  }

  //------------------------------------------------------------------------
  /**
   * Get the tree document we're painting
   */

  public DocumentTreeObject getDocumentTreeObject () {
    return mDocumentObject;
  }

  //------------------------------------------------------------------------
  /**
   * Tells us to enlist this editor so that it listens to changes to
   * the document it's editing.
   * @param dpd the document to listen to, or null to stop listening
   */

  protected void listenToDocChanges (DynamoPageDocument dpd) {
    // Passing the current document does nothing. Each document has its own reparser, which is
    // disposed with the old document and started for the new one.
    if (dpd != mDocument) {
      if (mDocument != null) {
        mDocument.removeSGMLDocumentListener (this);
        mDocument.removeUndoableEditListener (mUndoableEditAdapter);
        mReparser.dispose ();
	mReparser = null;
      }
      if (dpd != null) {
        dpd.addSGMLDocumentListener (this);
        mReparser = new TimedReparser (dpd);
        mReparser.start ();
        
        // reset the undo manager
        
        mUndoManager.discardAllEdits ();
        // The undo history is emptied before the new document's undo listener is added, so no edit
        // from the previous document can be undone against this one.
        updateUndoRedoActions ();
        dpd.addUndoableEditListener (mUndoableEditAdapter);
        
      }
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * Add a listener for element changes, unless it is already added.
   */
  public void addSGMLDocumentListener (SGMLDocumentListener listener) {
    // Duplicates are ignored, so a listener added twice is notified once.
    if (!mSGMLDocumentListeners.contains (listener)) 
      mSGMLDocumentListeners.addElement (listener);
  }

  //------------------------------------------------------------------------
  /**
   * Remove a listener for element changes.
   */

  public void removeSGMLDocumentListener (SGMLDocumentListener listener) {
    mSGMLDocumentListeners.removeElement (listener);
  }

  //------------------------------------------------------------------------
  /**
   * Notify listeners that an element has been updated.
   * @see SGMLDocumentEvent
   */

  public void fireElementUpdated (SGMLDocumentEvent evt) {
    Enumeration e = mSGMLDocumentListeners.elements ();
    
    while (e.hasMoreElements ()) {
      ((SGMLDocumentListener)e.nextElement ()).elementUpdated (evt);
    }    
  }

  //------------------------------------------------------------------------
  /**
   * Notify listeners that an element has been invalidated
   * @see SGMLDocumentEvent
   * @see #elementInvalidated
   */
  public void fireElementInvalidated (SGMLDocumentEvent evt) {
    Enumeration e = mSGMLDocumentListeners.elements ();

    while (e.hasMoreElements ()) {
      ((SGMLDocumentListener)e.nextElement ()).elementInvalidated (evt);
    } 
  }
  
  // ------------------------------------------------------------f----------
  public void setExternalFile (File file) {
    mExternalFile = file;
  }

  //------------------------------------------------------------------------
  public File getExternalFile () {
    return mExternalFile;
  }

  //------------------------------------------------------------------------
  public void setExternalFileWriteTime (long t) {
    mExternalFileWriteTime = t;
  }
  
  //------------------------------------------------------------------------
  /**
   * Get the time the file was last written to.
   */
  public long getExternalFileWriteTime () {
    return mExternalFileWriteTime;
  }
  

  //------------------------------------------------------------------------
  /**
   * Inserts a droplet from the pModuleName module and the pCategoryName category
   * @param pModuleName module to search for components
   * @param pCategoryName category in which the component is located 
   */
  
  public void insertDroplet (String pModuleName,
			     String pCategoryName) {
    insertDroplet (pModuleName, pCategoryName, null);
  }
  
  //------------------------------------------------------------------------

  public void insertDroplet (String pModuleName,
			     String pCategoryName,
			     String pTitle) {
    // A null title falls back to the INSERT_DROPLET text.
    if (null == pTitle) pTitle = INSERT_DROPLET;
    ComponentTreeObject comp =
      ComponentPicker.getComponentInCategory (UIUtilities.getFrameAncestor (this),
					      pTitle,
					      DevApp.
					      getGlobalApp ().
					      getProjectModel (),
					      new ComponentTypeFilter (DynamoServlet.class),
					      pModuleName,
					      pCategoryName);
    
    if (comp != null) {
      BeanInfo bi = comp.getBeanInfo ();
      // A component whose BeanInfo names a page wizard goes through that wizard; otherwise its
      // plain invocation text is inserted.
      Class wizardClass = ComponentBeanInfo.getPageWizardClass (bi);
      if( wizardClass != null ) {
	try {
	  // The wizard class needs a public no-argument constructor. A class that is not an
	  // ElementInsertionWizard is ignored, and any failure is printed with nothing inserted.
	  Object obj = wizardClass.newInstance ();
	  if ( obj instanceof ElementInsertionWizard ) {
	      ElementInsertionWizard wiz = (ElementInsertionWizard)obj;
	      wiz.setComponentTreeObject ( comp );
	      // Configured before addPages(), so the selection, frame and current element are set
	      // before the pages are added.
	      configurePageWizard ( wiz );
	      wiz.addPages();
	      wiz.showDialog(UIUtilities.getFrameAncestor(this));
	      // Text is inserted only when the wizard finishes; otherwise the page is left as it was.
	      if (wiz.isFinished()) {
		replaceText (wiz.getResult (),
			     INSERT_DROPLET);
	      }
	  }
	} catch (Exception e) {
	  // if we can't load this as a wizard class, then it's probably
	  // just a bean.
	  e.printStackTrace();
	}
      } else {
	DropletInvocation inv = 
	  new ComponentDropletInvocation (comp);
	replaceText (inv.getInvocationText (),
		     INSERT_DROPLET);
      }
    }
    // Focus returns to the editor in every case, whether or not anything was inserted.
    setFocusOnEditor ();		
  }

  //------------------------------------------------------------------------
  /**
   * Adds a listener for changes of the documentTreeObject property
   * @param pcl
   */

  public void addPropertyChangeListener2( PropertyChangeListener pcl ) {
    mChangeSupport.addPropertyChangeListener( pcl );
  }

  // ------------------------------------------------------------f----------

  public void removePropertyChangeListener2( PropertyChangeListener pcl ) {
    mChangeSupport.removePropertyChangeListener( pcl );
  }

  // ------------------------------------------------------------f----------

  void firePropertyChange2( String propName , Object oldValue , Object newValue ) {
    mChangeSupport.firePropertyChange( propName , oldValue , newValue );
  }

  //------------------------------------------------------------------------
  /**
   * Called when an element of the sgml document changes, passing along the event to anyone who is watching.
   * @param e SGMLDocumentEvent that occured
   * @see SGMLDocumentEvent
   */

  public void elementUpdated (SGMLDocumentEvent e) {
    // if the event carries a new document, listen to that one.
    if (4 == e.getType ()) {
      // An event of type 4 carries a replacement document. listenToDocChanges must run before
      // mDocument is assigned, because it detaches from the current mDocument.
      DynamoPageDocument dpd = (DynamoPageDocument)e.getNewDocument ();
        listenToDocChanges (dpd);
	mDocument = dpd;
    }
      
    // hey, there's stuff going on.
    fireElementUpdated (e);
    // Any update marks the document reparsed and dirty, so the next editElement rebuilds its panel
    // and Save becomes enabled.
    setDocumentReparsed (true);
    setDocumentDirty (true);
    setStatusMessage ();
  }
  
  // ------------------------------------------------------------f----------
  /**
   * The contents of an element have been invalidated.
   * @param e SGMLDocumentEvent that occured
   */

  public void elementInvalidated (SGMLDocumentEvent e) {
    // let others know about the event
    fireElementInvalidated (e);

    // mark the container dirty 
    setDocumentDirty (true);

  }
  
  
  // ------------------------------------------------------------f----------
  /**
   * Set the document dirty state. This will enable or disable certain 
   * functionality to facilitate writing the data out.
   * @param dirty flag - true if you wish to set the document as dirty
   */                           
  public void setDocumentDirty (boolean dirty) {
    mDocumentDirty = dirty;
    // Save is enabled only while there are unsaved changes. mSaveAction and mPalette must exist,
    // which is why init calls this last.
    mSaveAction.setEnabled (mDocumentDirty);
    mPalette.setDocumentDirty (mDocumentDirty);
  }
  
  //----------------------------------------

  /**
   * Get the dirty state of the document (i.e. has it been edited)
   * @return boolean
   */

  public boolean isDocumentDirty () {
    return mDocumentDirty;
  }
  
  // ------------------------------------------------------------f----------
  /** 
   * Flag indicating whether the document has been reparsed.
   * @param changed indicates if the document has been reparsed
   */

  public void setDocumentReparsed (boolean changed) {
    mDocumentReparsed = changed;
  }
  
  // ------------------------------------------------------------f----------
  public boolean getDocumentReparsed () {
    return mDocumentReparsed;
  }

  //------------------------------------------------------------------------
  /** 
   * This class is used simply to translate events from the document
   * model to undo manager operations.
   * @see UndoManager
   * @see EditorUndoManager
   */

  class DynamoUndoableEditAdapter implements UndoableEditListener {
    public void undoableEditHappened (UndoableEditEvent e) {
      // Every recorded edit refreshes the Undo and Redo actions, so their state and labels stay
      // current.
      mUndoManager.undoableEditHappened (e);
      updateUndoRedoActions ();
    }
  }

  //------------------------------------------------------------------------
  /**
   * Force update of undo / redo menu options
   */

  void updateUndoRedoActions () {
    // Menu labels show the pending edit's name, or the resource text when there is nothing to undo
    // or redo.
    mUndoAction.setEnabled (mUndoManager.canUndo ());
    if (mUndoManager.canUndo ())
      mUndoAction.putValue ("MenuName",
			    mUndoManager.getUndoPresentationName ());
    else
      mUndoAction.putValue ("MenuName", DevApp.getResourceString ("dynamoPageUndoText"));
    mRedoAction.setEnabled (mUndoManager.canRedo ());
    if (mUndoManager.canRedo ())
      mRedoAction.putValue ("MenuName",
			    mUndoManager.getRedoPresentationName ());
    else 
      mRedoAction.putValue ("MenuName", DevApp.getResourceString ("dynamoPageRedoText"));
  }

  //------------------------------------------------------------------------
  /**
   * Decrement operation on the undo stack
   */

  public void undoEdit () {
    mUndoManager.undo ();
    updateUndoRedoActions ();
  }

  //------------------------------------------------------------------------
  /**
   * Increment operation on the undo stack
   */

  public void redoEdit () {
    mUndoManager.redo ();
    updateUndoRedoActions ();
  }

  //------------------------------------------------------------------------
  /**
   * Create the element editing panel
   */

  void createElementEditorPanel () {
    mElementEditorPanel = new DynamoElementEditorPanel (this);
  }

  // ------------------------------------------------------------f----------
  /**
   * Create our custom text editor
   */

  void createTextEditor () {
    mTextEditor = new EditorComponent (this);  
    mTextEditor.setFont (FontUtilities.getRegisteredFont
			 ("pageSourceFont"));
    //--------------------
    // cross link the outline view to the text editor
    // create panel on left which contains an SGMLOutlineView 
    // which represents a map of the current page
    
    mOutlineView = new SGMLOutlineView (this, mTextEditor);
  }

  // ------------------------------------------------------------f----------
  /**
   * Get the page editor associated with this frame.
   */

  public DynamoPageEditor getPageEditor () {
    return mEditor;
  }

  //------------------------------------------------------------------------
  //
  // Menu bar items
  //
  //------------------------------------------------------------------------
  /**
   * Give insertion wizard default text, suggest a possible object name/universe
   * @param wiz wizard to be set up
   */

  void configurePageWizard ( ElementInsertionWizard wiz )  {
    wiz.setOutputParamDefault ( mTextEditor.getSelectedText () );      
    wiz.setPageEditorFrame ( this );
    wiz.setElement (DevApp.getGlobalApp ().getProjectModel (),
		    mCurrentElement,
		    true);
  }

  //------------------------------------------------------------------------
  /** 
   * Action maps to Undo
   */

  UndoAction mUndoAction = new UndoAction ();

  class UndoAction extends DevAction {
    public UndoAction () {
      super ("dynamoPageUndo");
    }
    
    public void actionPerformed (ActionEvent e) {
      undoEdit ();
    }
  }


  //------------------------------------------------------------------------
  /** 
   * Action maps to Redo
   */
  
  RedoAction mRedoAction = new RedoAction ();
  
  class RedoAction extends DevAction {
    public RedoAction () {
      super ("dynamoPageRedo");
    }
    
    public void actionPerformed (ActionEvent e) {
      redoEdit ();
    }
  }

  //------------------------------------------------------------------------
  /** 
   * Action maps to Copy
   */

  CopyAction mCopyAction = new CopyAction ();
  
  class CopyAction extends DevAction {
    
    public CopyAction () {
      super ("dynamoPageCopy");
    }
    
    public void actionPerformed (ActionEvent e) {
      mTextEditor.copy();
    }
  }

  //------------------------------------------------------------------------
  /** 
   * Action maps to Cut
   */

  CutAction mCutAction = new CutAction ();
  
  class CutAction extends DevAction {
    
    public CutAction () {
      super ("dynamoPageCut");
    }
    
    public void actionPerformed (ActionEvent e) {
      mTextEditor.cut ();
    }
  }
  
  //------------------------------------------------------------------------
  /** 
   * Action maps to Paste
   */
  
  PasteAction mPasteAction = new PasteAction ();
  
  class PasteAction extends DevAction {
    
    public PasteAction () {
      super ("dynamoPagePaste");
    }
    
    public void actionPerformed (ActionEvent e) {
      mTextEditor.paste ();
    }
  }

  //------------------------------------------------------------------------
  /** 
   * Action maps to Delete
   */
  
  DeleteAction mDeleteAction = new DeleteAction ();
  
  class DeleteAction extends DevAction {
    
    public DeleteAction () {
      super ("dynamoPageDelete");
    }
    
    public void actionPerformed (ActionEvent e) {
      JTextComponent target = mTextEditor;
      boolean beep=true;
      // Removes the selection, or else the one character after the caret. At the end of the text,
      // or in a read-only editor, it beeps. The removal goes straight to the document, outside any
      // named edit group and without a forced reparse.
      if ((target != null) && (target.isEditable())) {
        try {
            Document doc = target.getDocument();
            Caret caret = target.getCaret();
            int dot = caret.getDot();
            int mark = caret.getMark();
            if (dot != mark) {
                // Dot and mark can be in either order, so the smaller one is the start. Example:
                // dot 12 and mark 7 remove 5 characters from 7.
                doc.remove(Math.min(dot, mark), Math.abs(dot - mark));
                beep=false;
            } else if (dot < doc.getLength()) {
                doc.remove(dot, 1);
                beep=false;
            }
        } catch (BadLocationException bl) {}
      }
      if (beep) {
        Toolkit.getDefaultToolkit().beep();
      }
    }
  }

  //------------------------------------------------------------------------
  /** 
   * Saves the document
   */
  
  SaveAction mSaveAction = new SaveAction ();
  class SaveAction extends DevAction {
    public SaveAction () {
      super ("dynamoPageSave");
    }
    
    public void actionPerformed (ActionEvent e) {
      saveDocument ();
    }
  }
  
  //------------------------------------------------------------------------
  /** 
   * Prompts for a file name and saves the document
   */

  SaveAsAction mSaveAsAction = new SaveAsAction ();
  class SaveAsAction extends DevAction {
    public SaveAsAction () {
      super ("dynamoPageSaveAs");
    }
    
    public void actionPerformed (ActionEvent ae) {
      saveDocumentAs ();
    }
  }

  //------------------------------------------------------------------------
  /**
   * Closes the document
   */

  CloseAction mCloseAction = new CloseAction ();
  class CloseAction extends DevAction {
    public CloseAction () {
      super ("dynamoPageClose");
    }
    
    public void actionPerformed (ActionEvent e) {
      closeDocument ();
    }
  }

  //------------------------------------------------------------------------
  /** 
   * Print the text in the current document. Since this is a modal
   * operation and thus should technically block, use busy operations
   */
    
  PrintAction mPrintAction = new PrintAction ();
  class PrintAction extends DevAction {
    public PrintAction () {
      super ("dynamoPagePrint");
    }
    
    public void actionPerformed (ActionEvent e) {
      printDocument ();
    }
  }
    
  //------------------------------------------------------------------------
  /**
   * Print the contents of the current document
   */

  public void printDocument () {
    PrinterJob printJob = PrinterJob.getPrinterJob ();
    HeaderFooterFormat pf =
      new HeaderFooterFormat (getDocumentName (),
			      true);

    PrintString ps = new PrintString (mTextEditor.getText (),
                                      mTextEditor.getFont ());
    // The editor's tab size is passed along so tabs print at the same width as on screen.
    ps.setTabSize (mTextEditor.getTabSize ());

    printJob.setPrintable (ps,
			   pf);
    // the print dialog is modal
    if (printJob.printDialog ()) {
      try {
	UIUtilities.startBusyOperation (this);
	printJob.print ();
      } catch (Exception pe) {
	pe.printStackTrace ();
      } finally {
	UIUtilities.endBusyOperation (this);
      }
    }
  }

  //------------------------------------------------------------------------
  /**
   * Called when we want to force a reparsing of the document.
   */
    
  ReparseAction mReparseAction = new ReparseAction ();
  class ReparseAction extends DevAction {
    public ReparseAction () {
      super ("dynamoPageReparse");
    }
    
    public void actionPerformed (ActionEvent e) {
      reparseDocument ();
    }
  }

  //------------------------------------------------------------------------
  /**
   * Displays a dialog in which the user can perform search and
   * replace
   * @see SearchAndReplace
   */
  
  ReplaceAction mReplaceAction = new ReplaceAction ();
  class ReplaceAction extends DevAction {
    public ReplaceAction () {
      super ("dynamoPageSearchAndReplace");
    }
    
    public void actionPerformed (ActionEvent ae) {
      searchAndReplace ();
    }
  }
  
  //------------------------------------------------------------------------
  /**
   * Display developer preferences dialog
   */
  PreferencesAction mPreferencesAction =
    new PreferencesAction ();
  class PreferencesAction extends DevAction {
    public PreferencesAction () {
      super ("dynamoPagePreferences");
    }
    public void actionPerformed (ActionEvent ae) {
      DeveloperPreferencesEditor.editPreferences (DynamoPageEditorFrame.this);
    }
  }

  //------------------------------------------------------------------------
  /*
   * command to bring up the admin browser
   */

  protected DevAction mAdminAction =
    new DynamoAdminBrowseAction ("devAppAdminURL",
                                 "devAppAdmin");

  class DynamoAdminBrowseAction extends DevAction {

    String mHelpId;

    DynamoAdminBrowseAction (String helpId,
                             String actionId) {
      super (actionId);
      // helpId is a resource key. The resolved text is what goes into the URL, as admin prefix +
      // '/' + text.
      mHelpId = DevApp.getResourceString (helpId);
    }

    public void actionPerformed (ActionEvent e) {
      try {
        ProjectModel model = DevApp.getGlobalApp ().getProjectModel ();
        if (model != null) {
          HtmlBrowser.viewUrl
            (model.getComponentClient ().getAdminServerHttpPrefix ()
             + '/' + mHelpId);
        }
      } catch (IOException exc) { }
    }
  }

  //------------------------------------------------------------------------
  /*
   * command to bring up the documentation in the help browser
   */

  protected HelpAction mHelpAction = new
    HelpAction ("devAppDocumentationHelpURL",
		"devAppDocumentationHelp");
  
  //------------------------------------------------------------------------
  /*
   * command to bring up the online manuals in the admin browser
   */

  protected DevAction mManualsAction =
    new DynamoAdminBrowseAction ("devAppManualsHelpURL",
				 "devAppManualsHelp");
  
  
  //------------------------------------------------------------------------
  /**
   * command to bring up the about box in the help browser
   */

  protected DevAction mAboutAction = new HelpAction ("devAppAboutHelpURL",
						     "devAppAboutHelp");

  //------------------------------------------------------------------------
  /**
   * Action for showing the help window.
   */

  protected DevAction mShowHelpAction = new ShowHelpFrameAction ();

  class ShowHelpFrameAction extends DevAction {
    ShowHelpFrameAction () {
      super ("devAppShowHelpFrame");
    }

    public void actionPerformed (ActionEvent e) {
      // Shows the window of the shared mHelpAction rather than a new one.
      mHelpAction.setDisplayed (true);
    }
  }
}
