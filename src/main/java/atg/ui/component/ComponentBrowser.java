/*
 * Builds a Swing panel for browsing a project's components, editing them and acting on the current
 * selection: create, copy, cut and paste through the dev clipboard, delete, rename, duplicate,
 * refresh, start, stop, restart and find. setProjectModel creates or tears down the selector and
 * description panes, and changes of selection or view feed updateActionStatus, which enables each
 * action by selection count, folder and root status, live state and view. The component editor and
 * creator are created lazily against the current model and are discarded when the model changes.
 * The class also acts as a Findable, supplying a finder page and showing found items. Start, stop
 * and restart share the mPathname field, which must be set before setActive reads it.
 */
package atg.ui.component;

import atg.core.util.SortOrder;
import atg.core.util.VectorSorter;
import atg.nucleus.ComponentState;
import atg.ui.common.DescriptionPanel;
import atg.ui.common.DevAction;
import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevSecurityDialog;
import atg.ui.common.Findable;
import atg.ui.common.Finder;
import atg.ui.common.HelpAction;
import atg.ui.common.PopupAdapter;
import atg.ui.common.UIUtilities;
import atg.ui.common.menu.XuillDevActionSet;
import atg.ui.common.model.DevClipboard;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.event.ComponentSelectionEvent;
import atg.ui.component.event.ComponentSelectionListener;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentSelection;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.component.model.FindComponentEvent;
import atg.vfs.VirtualFileSystemDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The ComponentBrowser provides the means to access the components in the
 * project based on either the module or the component pathname.
 *
 *
 */
public class ComponentBrowser extends JPanel
  implements ClipboardOwner, Findable
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ComponentBrowser.java#2 $$Change: 768621 $";

  /**
   * Constructor.
   */
  public ComponentBrowser (Frame pParent)
  {
    // Uses a BorderLayout with a 5-pixel vertical gap, and the false argument turns off JPanel
    // double buffering; child panes are added later by createPanes once a model is set.
    super (new BorderLayout (0, 5), false);

    // Kept as the owner frame for the creator, the layer picker and the folder and rename pickers
    // opened later.
    mParent = pParent;

    setBorder (UIUtilities.createGeneralPaneBorder ());
    setPreferredSize (new Dimension (300, 200));
  }

  /**
   * Sets the model.
   */
  public void setProjectModel (ProjectModel pModel)
  {
    // don't need to reset the same model
    if (pModel == mModel) {
      // Passing the current model again returns here, so open editors and the existing panes
      // survive.
      return;
    }

    // Switching away from a model closes every editor window bound to it and drops the creator, so
    // the lazy getters rebuild both against the new model; the result of closeAll is not checked
    // here.
    if (mModel != null) {
      // close all component subeditors
      if (mComponentEditor != null) {
        mComponentEditor.closeAll ();
        mComponentEditor = null;
      }
      mComponentCreator = null;
      destroyPanes ();
    }

    // A null model leaves the panel empty, and the selector stays null until a non-null model
    // arrives.
    mModel = pModel;

    if (mModel != null) {
      createPanes ();
    }

    // Also runs with no model; with mCompSelector null the selection counts as empty and the
    // tree-view branch applies, so only refresh and new-folder end up enabled.
    updateActionStatus ();
  }

  /**
   * Returns the model.
   */
  public ProjectModel getProjectModel ()
  {
    return mModel;
  }

  /**
   * Create the controls.
   */
  void createPanes ()
  {
    mCompSelector = new ComponentSelectorPanel (mModel, DevApp.getDeveloperPreferences ().getComponentViewType ());
    mCompSelector.setAllowsMultipleSelection (true);
    mCompSelector.setShowActiveStatus (true);
    // Shares the browser's lazily created editor, so components opened from the selector and from
    // the actions use the same editor windows.
    mCompSelector.setComponentEditor (getComponentEditor ());
    // Every selection change recomputes which actions are enabled.
    mCompSelector.addComponentSelectionListener (new ComponentSelectionListener () {
        public void componentSelected (ComponentSelectionEvent e)
        {
          updateActionStatus ();
        }
      });
    // Folders (name contexts) get creation and paste entries, while plain components get start,
    // stop and restart instead; the popup uses the separate mPopup* copy, cut and paste instances,
    // which updateActionStatus enables in step with the menu ones.
    mCompSelector.addPopupAdapter (new PopupAdapter () {
        public Action [] getActions (Object obj)
        {
          if (obj instanceof ComponentTreeObject) {
            ComponentTreeObject comp = (ComponentTreeObject)obj;
            if (comp.isNameContext ()) {
              Action [] actions = {
                mNewAction,
                mNewFolderAction,
                mEditAction,
                mEditLayerAction,
                null,
                mPopupCopyAction,
                mPopupCutAction,
                mPopupPasteAction,
                null,
                mDeleteAction,
                mRenameAction,
                mDuplicateAction,
                mRefreshAction,
              };
              return actions;
            }
            else
              {
                Action [] actions = {
                  mEditAction,
                  mEditLayerAction,
                  null,
                  mPopupCopyAction,
                  mPopupCutAction,
                  null,
                  mDeleteAction,
                  mRenameAction,
                  mDuplicateAction,
                  mRefreshAction,
                  null,
                  mStartAction,
                  mStopAction,
                  mRestartAction,
                };
                return actions;
              }
          }
          return null;
        }

        // Any component tree object maps to the edit action; any other object gets no default and
        // null is returned.
        public Action getDefaultAction (Object obj)
        {
          if (obj instanceof ComponentTreeObject) {
            return mEditAction;
          }
          return null;
        }

      });

    // Only the "view" property matters; a view change is saved to preferences and refreshes the
    // actions, because the "byTree" view decides which editing actions are usable.
    mCompSelector.addPropertyChangeListener2 (new PropertyChangeListener () {
        public void propertyChange (PropertyChangeEvent evt)
        {
          if (evt.getPropertyName ().equals ("view")) {
            DevApp.getDeveloperPreferences ().setComponentViewType (mCompSelector.getView ());
            updateActionStatus ();
          }
        }
      });

    // The selector fills the center, and the description panel sits below it in the south region.
    add (mCompSelector, BorderLayout.CENTER);

    JPanel browserPanel = new JPanel (new BorderLayout (0, 5), false);

    mStatusText = new ComponentDescriptionPanel ();
    browserPanel.add (mStatusText, BorderLayout.CENTER);

    add (browserPanel, BorderLayout.SOUTH);

    // Registering the description panel as a selection listener lets it follow the selector's
    // current selection.
    mCompSelector.addComponentSelectionListener (mStatusText);
  }

  /**
   * Destroy the controls.
   */
  void destroyPanes ()
  {
    // Drops both panes from the panel, and closing every Finder ends searches whose finder page
    // still holds the old selector.
    removeAll ();

    mCompSelector = null;

    mStatusText = null;

    Finder.closeAll ();
  }

  /**
   * Requires a model to have been set, because mCompSelector exists only between createPanes and
   * destroyPanes.
   */
  public void setView (String pViewName)
  {
    mCompSelector.setView (pViewName);
  }

  /**
   * Retrieves the menubar actions.
   */
  public XuillDevActionSet getMenuBar ()
  {
    // Builds a fresh action set on each call from the shared action instances, so enabled states
    // set by updateActionStatus carry over to the menu.
    XuillDevActionSet xdas = new XuillDevActionSet
      ("Component Browser MenuBar", "atg.ui.component.MenuBar");
    xdas.addAction (mNewAction);
    xdas.addAction (mNewFolderAction);
    xdas.addAction (mEditAction);
    xdas.addAction (mEditLayerAction);
    xdas.addAction (mCopyAction);
    xdas.addAction (mCutAction);
    xdas.addAction (mPasteAction);
    xdas.addAction (mDeleteAction);
    xdas.addAction (mRenameAction);
    xdas.addAction (mDuplicateAction);
    xdas.addAction (mRefreshAction);
    xdas.addAction (mRebuildIndexAction);
    xdas.addAction (mStartAction);
    xdas.addAction (mStopAction);
    xdas.addAction (mRestartAction);

    xdas.addAction (mFindAction);

    xdas.addAction (mNewClassLoaderAction);

    // With no selector or in the "byTree" view the path help topic is used; any other view gets
    // the module help topic, matching the choice in updateActionStatus.
    if (!(mCompSelector == null || mCompSelector.getView ().equals ("byTree"))) {
      mHelpAction.setHelpID ("compsByModuleHelpURL");
    }
    else {
      mHelpAction.setHelpID ("compsByPathHelpURL");
    }

    xdas.addAction (mHelpAction);

    return xdas;
  }

  /**
   * Retrieves the tool bar actions.
   */
  public XuillDevActionSet getToolBar ()
  {
    // The toolbar exposes a subset of the menu actions, using the same instances so they enable
    // and disable together.
    XuillDevActionSet xdas = new XuillDevActionSet
      ("Component Browser ToolBar", "atg.ui.component.ToolBar");
    xdas.addAction (mCopyAction);
    xdas.addAction (mCutAction);
    xdas.addAction (mPasteAction);
    xdas.addAction (mNewFolderAction);
    xdas.addAction (mNewAction);
    xdas.addAction (mEditAction);
    xdas.addAction (mDeleteAction);
    xdas.addAction (mFindAction);
    return xdas;
  }

  /**
   * Returns the ComponentEditor.
   */
  public ComponentEditor getComponentEditor ()
  {
    // Created once per model and reset to null by setProjectModel; the editor's change events are
    // forwarded through fireStateChanged so listeners of this browser hear about editor state
    // changes.
    if (mComponentEditor == null) {
      mComponentEditor = new ComponentEditor (mModel);
      mComponentEditor.addChangeListener (new ChangeListener () {
          public void stateChanged (ChangeEvent e)
          {
            fireStateChanged ();
          }
        });
    }

    return mComponentEditor;
  }

  /**
   * Returns the ComponentCreator.
   */
  public ComponentCreator getComponentCreator ()
  {
    // Created on first use with the owner frame and current model, and discarded when the model
    // changes.
    if (mComponentCreator == null) {
      mComponentCreator = new ComponentCreator (mParent, mModel);
    }

    return mComponentCreator;
  }

  /**
   * Close all contained components
   * @return true if all components were closed successfully
   */
  public boolean closeAll ()
  {
    // Returns true when no editor was ever created; otherwise passes on the editor's answer, which
    // is false if some window did not close.
    if (mComponentEditor != null) {
      return mComponentEditor.closeAll ();
    }

    return true;
  }

  /**
   * Builds the Windows menu items for all open windows.
   * @param pMenu the windows menu to add the menu items to
   */
  public void buildWindowsMenu (JMenu pMenu)
  {
    // Collects the editor's window actions, sorts them case-insensitively by their Name value, and
    // appends them, adding a separator first only if the menu already has items; with no open
    // windows nothing is added.
    if (mComponentEditor != null) {
      Vector actions = new Vector (10);

      for (Enumeration e = mComponentEditor.getWindowActions ();
           e.hasMoreElements (); ) {
        actions.addElement (e.nextElement ());
      }

      // if no windows are open don't add a separator
      if (actions.size () > 0) {
        // sort component editors alphabetically by component name
        VectorSorter.sort (actions, new SortOrder () {
            public int order (Object a, Object b)
            {
              // Each action's Name value is cast to String and lowercased before comparing, so
              // "beta" and "Alpha" sort as "Alpha", "beta".
              String actionName1 = (String) ((AbstractAction) a).getValue ("Name");

              String actionName2 = (String) ((AbstractAction) b).getValue ("Name");

              return actionName1.toLowerCase ().compareTo (actionName2.toLowerCase ());
            }
          });

        // The separator goes in only when earlier items exist, so an otherwise empty menu does not
        // start with a separator.
        if (pMenu.getMenuComponentCount () > 0) {
          pMenu.add (new JSeparator ());
        }

        for (int i = 0; i < actions.size (); i++) {
          pMenu.add ((Action)actions.elementAt (i));
        }
      }
    }
  }

  /**
   * Selects and scrolls to the named component
   */
  public void selectComponent (final String pathname)
  {
    // The selection runs on the event-dispatch thread after events already queued, and
    // mCompSelector is read when the runnable runs rather than when this method is called.
    SwingUtilities.invokeLater (new Runnable () {
        public void run ()
        {
          mCompSelector.selectComponent (pathname);
        }
      });
  }

  /**
   * Updates the current actions status.
   */
  void updateActionStatus ()
  {
    // With no selector the selection is an empty array, so every count-based flag below is false.
    ComponentTreeObject [] components = (mCompSelector != null) ?
      mCompSelector.getSelectedComponentTreeObjects () :
      new ComponentTreeObject [0];

    boolean selectionExists = components.length > 0;
    boolean singleSelectionExists = components.length == 1;
    // A folder selection needs exactly one selected item that is a name context; a root selection
    // is that folder with pathname "/".
    boolean folderSelection = components.length == 1 && components [0].isNameContext ();
    boolean rootSelection = folderSelection && components [0].getPathname ().equals ("/");
    boolean bCanBeStarted = false;
    boolean bCanBeStopped = false;
    boolean bCanBeRestarted = false;

    if (singleSelectionExists) {
      boolean isLive = components [0].isStarted ();
      boolean canEditLiveState = components [0].isChangeToLiveStateAllowed ();
      // Start needs a single non-folder that is not live and whose live state may be changed; stop
      // and restart share the opposite test, so a started, changeable component enables stop and
      // restart and disables start.
      bCanBeStarted = (!isLive && canEditLiveState && !folderSelection);
      bCanBeStopped = (bCanBeRestarted = (isLive && canEditLiveState && !folderSelection));
    }

    // In the tree view, or when no panes exist, editing actions follow the selection; in any other
    // view only edit and edit-in-layer stay available.
    if (mCompSelector == null || mCompSelector.getView ().equals ("byTree")) {
      mEditAction.setEnabled (selectionExists);
      mEditLayerAction.setEnabled (singleSelectionExists);
      // The root folder can be edited but never deleted, renamed, duplicated, copied or cut.
      mDeleteAction.setEnabled (selectionExists && !rootSelection);
      mRenameAction.setEnabled (singleSelectionExists && !rootSelection);
      mDuplicateAction.setEnabled (singleSelectionExists && !rootSelection);
      mRefreshAction.setEnabled (true);
      mCopyAction.setEnabled (selectionExists && !rootSelection);
      mCutAction.setEnabled (selectionExists && !rootSelection);
      mPopupCopyAction.setEnabled (selectionExists && !rootSelection);
      mPopupCutAction.setEnabled (selectionExists && !rootSelection);
      mNewFolderAction.setEnabled (true);
      // Paste needs a single folder as target and clipboard contents that are a ComponentSelection
      // put there by copy or cut.
      Transferable clipContents = DevClipboard.getClipboard ().getContents (this);
      mPasteAction.setEnabled (folderSelection && clipContents instanceof ComponentSelection);
      mPopupPasteAction.setEnabled (folderSelection && clipContents instanceof ComponentSelection);
      mStartAction.setEnabled (bCanBeStarted);
      mStopAction.setEnabled (bCanBeStopped);
      mRestartAction.setEnabled (bCanBeRestarted);

      mHelpAction.setHelpID ("compsByPathHelpURL");
    }
    else
      {
        mEditAction.setEnabled (selectionExists);
        mEditLayerAction.setEnabled (singleSelectionExists);
        mDeleteAction.setEnabled (false);
        mRenameAction.setEnabled (false);
        mDuplicateAction.setEnabled (false);
        mRefreshAction.setEnabled (false);
        mCopyAction.setEnabled (false);
        mCutAction.setEnabled (false);
        mPopupCopyAction.setEnabled (false);
        mPopupCutAction.setEnabled (false);
        mNewFolderAction.setEnabled (false);
        mPasteAction.setEnabled (false);
        mPopupPasteAction.setEnabled (false);
        mStartAction.setEnabled (false);
        mStopAction.setEnabled (false);
        mRestartAction.setEnabled (false);

        mHelpAction.setHelpID ("compsByModuleHelpURL");
      }
  }

  /**
   * Adds a <code>ChangeListener</code>.
   */
  public void addChangeListener (ChangeListener l)
  {
    // Listeners are kept in a Vector, and adding one that is already present is ignored, so it is
    // notified once per change.
    if (!mChangeListeners.contains (l)) {
      mChangeListeners.addElement (l);
    }
  }

  /**
   * Removes a <code>ChangeListener</code>.
   */
  public void removeChangeListener (ChangeListener l)
  {
    mChangeListeners.removeElement (l);
  }

  /**
   * Notifies the change listeners that a state change has occurred.
   */
  public void fireStateChanged ()
  {
    // Builds a new ChangeEvent for each listener, with this browser as source.
    for (Enumeration e = mChangeListeners.elements (); e.hasMoreElements (); ) {
      ((ChangeListener)e.nextElement ()).stateChanged (new ChangeEvent (this));
    }
  }

  /**
   * ClipboardOwner callback.
   */
  public void lostOwnership (Clipboard clipboard, Transferable contents)
  {
    // When the clipboard is taken over, a held component selection is released from escrow and the
    // menu paste action is disabled.
    if (contents instanceof ComponentSelection) {
      ((ComponentSelection)contents).releaseFromEscrow ();
      mPasteAction.setEnabled (false);
    }
  }

  /**
   * Read from the application resources when the class is initialized.
   */
  static final Dimension FIND_MIN_SIZE = DevApp.getResourceSize ("componentfindMinSize");

  /**
   * Returns the title for the find panel.
   */
  public String getTitle ()
  {
    // Title text for the find dialog, taken from the resources.
    return DevApp.getResourceString ("componentfindTitle");
  }

  /**
   * Returns the minimum size of the find panel.
   */
  @Override
  public Dimension getMinimumSize ()
  {
    // Overrides JPanel's minimum size too, so layout managers see the same resource-defined size
    // as the finder.
    return FIND_MIN_SIZE;
  }

  /**
   * Adds additional find pages to the finder dialog.
   */
  public void addPages (Frame pParent, Vector pPages)
  {
    // Creates the finder page bound to the current model and selector; find later reads its
    // filter, so addPages must run before find.
    mComponentFind = new ComponentFinderPage (pParent, mModel, mCompSelector);
    pPages.addElement (mComponentFind);
  }

  /**
   * Returns the list cell renderer.
   */
  public DefaultListCellRenderer getListCellRenderer ()
  {
    return new ComponentListCellRenderer (true);
  }

  /**
   * Performs the find.
   */
  public void find (Finder pFinder)
  {
    // Registers the finder to receive FindComponentEvent from the model's dispatcher, then starts
    // the search through the component client only in the "byTree" or "byModule" view; a null view
    // or any other view starts no search.
    mModel.getEventDispatcher ().registerEventHandler (FindComponentEvent.class, pFinder);
    ComponentFinderFilter filter = mComponentFind.getFinderFilter ();
    String view = mCompSelector.getView ();
    if (view == null) {
      return;
    }
    if (view.equals ("byTree") ||
        view.equals ("byModule")) {
      pFinder.setFindControl (getProjectModel ().getComponentClient ().findComponents (filter));
    }
  }

  /**
   * Sets the description of the found item.
   */
  public void display (DescriptionPanel pPanel, Object pObject)
  {
    if (pObject instanceof ComponentTreeObject) {
      ComponentTreeObject comp = (ComponentTreeObject)pObject;
      // The text comes from the description panel, so this works only while the panes exist.
      pPanel.setText (mStatusText.getDescriptionForFinder (comp));
    }
  }

  /**
   * Selects the found item.
   */
  public boolean select (Object pObject)
  {
    // Opens an editor for a found component under a busy cursor; mComponentEditor is used
    // directly, which createPanes has already created, and the method returns true for any object.
    UIUtilities.startBusyOperation (this);

    try {
      if (pObject instanceof ComponentTreeObject) {
        ComponentTreeObject comp = (ComponentTreeObject)pObject;
        mComponentEditor.showComponentEditor (comp);
      }
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }

    return true;
  }

  /**
   * Returns the complete description for the find.
   */
  public String getComplete ()
  {
    return DevApp.getResourceString ("componentfindComplete");
  }

  /**
   * Copies the selected component(/s).
   */
  protected CopyAction mCopyAction = new CopyAction (false);
  /**
   * Each clipboard action has two instances: the false one serves the menu and toolbar, the true
   * one the popup, with the flag passed to DevAction as pInitFromResourceFile.
   */
  protected CopyAction mPopupCopyAction = new CopyAction (true);
  class CopyAction extends DevAction {
    public CopyAction (boolean pInitFromResourceFile)
    {
      super ("copy", pInitFromResourceFile);

    }

    public void actionPerformed (ActionEvent e)
    {
      copySelectedComponent ();
    }
  }
  /**
   * Wraps the selection as a non-cut ComponentSelection and registers this browser as clipboard
   * owner so lostOwnership is called later; an empty selection leaves the clipboard as it was.
   */
  public void copySelectedComponent ()
  {
    ComponentTreeObject components [] = mCompSelector.getSelectedComponentTreeObjects ();

    if (components.length > 0) {
      ComponentSelection sel = new ComponentSelection (mModel, components, false);
      DevClipboard.getClipboard ().setContents (sel, this);
    }
  }

  /**
   * Cuts the selected component(/s).
   */
  protected CutAction mCutAction = new CutAction (false);
  protected CutAction mPopupCutAction = new CutAction (true);
  class CutAction extends DevAction {
    public CutAction (boolean pInitFromResourceFile)
    {
      super ("cut", pInitFromResourceFile);
    }

    public void actionPerformed (ActionEvent e)
    {
      cutSelectedComponent ();
    }
  }
  public void cutSelectedComponent ()
  {
    // Empties the clipboard first, so the previous contents are gone even when nothing is
    // selected, unlike copy.
    DevClipboard.getClipboard ().setContents (null, null);
    ComponentTreeObject components [] = mCompSelector.getSelectedComponentTreeObjects ();

    if (components.length > 0) {
      // The true flag marks the selection as cut; pasteComponent checks isEscrowed to choose
      // between moving and copying.
      ComponentSelection sel = new ComponentSelection (mModel, components, true);
      DevClipboard.getClipboard ().setContents (sel, this);
    }
  }

  /**
   * Pastes the selected component(/s).
   */
  protected PasteAction mPasteAction = new PasteAction (false);
  protected PasteAction mPopupPasteAction = new PasteAction (true);
  class PasteAction extends DevAction {
    public PasteAction (boolean pInitFromResourceFile)
    {
      super ("paste", pInitFromResourceFile);
    }

    public void actionPerformed (ActionEvent e)
    {
      pasteComponent ();
    }
  }
  public void pasteComponent ()
  {
    // Reads the clipboard and pastes into the single selected folder, which is the only case in
    // which updateActionStatus enables paste.
    Transferable contents = DevClipboard.getClipboard ().getContents (this);

    try {
      ComponentTreeObject dest = mCompSelector.getSelectedComponentTreeObject ();
      ComponentSelection sel = (ComponentSelection)contents.getTransferData
        (ComponentSelection.componentSelectionFlavor);

      // A cut selection is moved into the destination and the clipboard emptied so it cannot be
      // pasted twice; a copied selection is duplicated and stays on the clipboard for further
      // pastes.
      if (sel.isEscrowed ()) {
        getComponentEditor ().renameComponents (sel.getComponents (), dest.getPathname ());
        DevClipboard.getClipboard ().setContents (null, null);
      }
      else
        {
          getComponentEditor ().copyComponents (sel.getComponents (), dest.getPathname ());
        }

      // Selects the destination folder after the move or copy.
      selectComponent (dest.getPathname ());
    }
    catch (UnsupportedFlavorException exc) {
      // Unsupported flavor and I/O failures end the paste silently, without selecting anything.
      ;
    }
    catch (IOException exc) {
      ;
    }
  }

  /**
   * Edits the selected Component using the user's default Editor.
   */
  protected EditAction mEditAction = new EditAction ();
  class EditAction extends DevAction {
    public EditAction ()
    {
      super ("compBrowserEdit", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      // Passes the event on so editSelectedComponent can tell where it came from.
      editSelectedComponent (e);
    }
  }
  public void editSelectedComponent (ActionEvent pEvent)
  {
    UIUtilities.startBusyOperation (this);

    try {
      ComponentTreeObject components[] = mCompSelector.getSelectedComponentTreeObjects ();

      for (int i = 0; i < components.length; i++) {
        // When the event source is a MouseAdapter, folders in the selection are skipped and only
        // components open; from the menu or toolbar every selected item, folders included, gets an
        // editor.
        Object object = pEvent.getSource ();
        if (object instanceof MouseAdapter) {
          if (!components[i].isNameContext ()) {
            getComponentEditor ().showComponentEditor (components[i]);
          }
        }
        else
          {
            getComponentEditor ().showComponentEditor (components[i]);
          }
      }
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  /**
   * Edits the selected Component in a chosen configuration layer.
   */
  protected EditLayerAction mEditLayerAction = new EditLayerAction ();
  class EditLayerAction extends DevAction {
    public EditLayerAction ()
    {
      super ("compBrowserEditLayer", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      editSelectedComponentInLayer ();
    }
  }
  public void editSelectedComponentInLayer ()
  {
    // A null selection does nothing; the picker returns null when no layer is chosen, and
    // otherwise the editor opens on the chosen file system's name.
    ComponentTreeObject component = mCompSelector.getSelectedComponentTreeObject ();

    if (component != null) {
      VirtualFileSystemDescriptor vfsd = ComponentFileSystemPicker.getComponentFileSystemDescriptor
        (mParent, component, mModel);
      if (vfsd != null) {
        UIUtilities.startBusyOperation (this);

        try {
          getComponentEditor ().showComponentEditor (component, vfsd.getName ());
        }
        finally {
          UIUtilities.endBusyOperation (this);
        }
      }
    }
  }

  /**
   * Creates a new component.
   */
  protected NewAction mNewAction = new NewAction ();
  public Action getNewAction ()
  {
    return mNewAction;
  }
  class NewAction extends DevAction {
    public NewAction ()
    {
      super ("compBrowserNew", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      createNewComponent ();
    }
  }
  public void createNewComponent ()
  {
    UIUtilities.startBusyOperation (this);

    try {
      // A null state saver from the creator dialog means nothing was created, so the method ends
      // without selecting anything.
      ConfigurationStateSaver css = getComponentCreator ().createNewComponent ();

      if (css != null)  {
        // The new component is saved relative to the current selection, which may be null, then
        // selected and opened in an editor.
        ComponentTreeObject parent = mCompSelector.getSelectedComponentTreeObject ();
        ComponentTreeObject newComp = getComponentCreator ().saveComponentState
          (mParent, css, parent);

        if (newComp != null) {
          String pathname = newComp.getPathname ();
          selectComponent (pathname);
          getComponentEditor ().showComponentEditor (newComp);
        }
      }
    }
    catch (atg.security.SecurityException se) {
      DevSecurityDialog.showSecurityDialog (this, se);
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  /**
   * Adds a new component folder.
   */
  protected NewFolderAction mNewFolderAction = new NewFolderAction ();
  public Action getNewFolderAction ()
  {
    return mNewFolderAction;
  }
  class NewFolderAction extends DevAction {
    public NewFolderAction ()
    {
      super ("compBrowserNewFolder", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      createNewFolder ();
    }
  }
  public void createNewFolder ()
  {
    UIUtilities.startBusyOperation (this);

    try {
      // Resolves the parent folder: no selection gives the root "/", a plain component gives its
      // parent folder (selected /a/B gives /a), and a folder is used as is.
      ComponentTreeObject parent = mCompSelector.getSelectedComponentTreeObject ();

      if (parent == null) {
        parent = mModel.getComponentClient ().getComponent ("/");
      }
      else if (!parent.isNameContext ()) {
        parent = mModel.getComponentClient ().getComponent (parent.getParentPathname ());
      }

      // The picker is seeded with a unique pathname built from the parent and "NewFolder"; a null
      // result means nothing was chosen and no folder is created.
      ComponentTreeObject newComp = NewComponentFolderPicker.getComponent (mParent, (String) null, mModel, parent,
                                                                           getComponentCreator ().getUniquePathname (parent, "NewFolder"),
                                                                           false);

      if (newComp != null) {
        String pathname = newComp.getPathname ();
        getComponentCreator ().createNewFolder (pathname);
        selectComponent (pathname);
      }
    }
    catch (atg.security.SecurityException se) {
      DevSecurityDialog.showSecurityDialog (this, se);
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  /**
   * Deletes the selected component(/s).
   */
  protected DeleteAction mDeleteAction = new DeleteAction ();
  class DeleteAction extends DevAction {
    public DeleteAction ()
    {
      super ("delete", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      deleteSelectedComponent ();
    }
  }
  public void deleteSelectedComponent ()
  {
    UIUtilities.startBusyOperation (this);

    try {
      // Hands every selected item to the editor in one call under a busy cursor.
      ComponentTreeObject components [] = mCompSelector.getSelectedComponentTreeObjects ();
      getComponentEditor ().deleteComponents (components);
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  /**
   * Finds a component.
   */
  protected FindAction mFindAction = new FindAction ();
  class FindAction extends DevAction {
    public FindAction ()
    {
      super ("compBrowserFind", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      findComponent ();
    }
  }
  public void findComponent ()
  {
    // Opens the finder with this browser as the Findable that supplies its title, pages, renderer
    // and search.
    Finder.findEditor (this);
  }

  /**
   * Renames the selected Component Definition
   */
  protected RenameAction mRenameAction = new RenameAction ();
  class RenameAction extends DevAction {
    public RenameAction ()
    {
      super ("compBrowserRename", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      renameComponent ();
    }
  }
  public void renameComponent ()
  {
    UIUtilities.startBusyOperation (this);

    try {
      // The rename picker starts at the current pathname and rejects existing names; a non-null
      // choice is passed to the editor as old and new pathname.
      ComponentTreeObject component = mCompSelector.getSelectedComponentTreeObject ();
      ComponentTreeObject newComp = null;

      if (component.isNameContext ()) {
        newComp = NewComponentPicker.getComponent (mParent, DevApp.getResourceString ("compBrowserRenameTitle"),
                                                   mModel,
                                                   component.getPathname (),
                                                   /*pDisallowExistingComponents*/ true);
      }
      else
        {
          newComp = NewComponentPicker.getComponent (mParent, DevApp.getResourceString ("compBrowserRenameTitle"),
                                                     mModel,
                                                     component.getPathname (),
                                                     /*pDisallowExistingComponents*/ true);
        }

      if (newComp != null) {
        getComponentEditor ().renameComponentRelative (component.getPathname (),
                                                       newComp.getPathname ());
      }
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  /**
   * Duplicates the selected Component Definition
   */
  protected DuplicateAction mDuplicateAction = new DuplicateAction ();
  class DuplicateAction extends DevAction {
    public DuplicateAction ()
    {
      super ("compBrowserDuplicate", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      duplicateComponent ();
    }
  }
  public void duplicateComponent ()
  {
    UIUtilities.startBusyOperation (this);

    try {
      // The editor returns the new pathname, or null when nothing was duplicated, in which case no
      // selection follows.
      ComponentTreeObject component = mCompSelector.getSelectedComponentTreeObject ();
      if (component != null) {
        String destPathname = getComponentEditor ().duplicateComponent (component);
        if (destPathname != null) {
          selectComponent (destPathname);
        }
      }
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  /**
   * Refresh the selected Component Definition
   */
  protected RefreshAction mRefreshAction = new RefreshAction ();
  class RefreshAction extends DevAction {
    public RefreshAction ()
    {
      super ("compBrowserRefresh", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      refresh ();
    }
  }
  public void refresh ()
  {
    UIUtilities.startBusyOperation (this);

    try {
      // Clears the application status text, then refreshes the selected pathname, or the root "/"
      // when nothing is selected.
      DevApp.setAppStatusText (null);
      ComponentTreeObject component = mCompSelector.getSelectedComponentTreeObject ();

      if (component != null) {
        mModel.getComponentClient ().refreshComponent (component.getPathname ());
      }
      else
        {
          mModel.getComponentClient ().refreshComponent ("/");
        }
    }
    catch (atg.security.SecurityException se) {
      DevSecurityDialog.showSecurityDialog (this, se);
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  /**
   * Rebuilds the component index
   */
  protected RebuildIndexAction mRebuildIndexAction = new RebuildIndexAction ();
  class RebuildIndexAction extends DevAction {
    public RebuildIndexAction ()
    {
      super ("compBrowserRebuildIndex", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      rebuildComponentIndex ();
    }
  }
  public void rebuildComponentIndex ()
  {
    // Asks for confirmation first; any answer but yes ends the method without rebuilding.
    int result = DevOptionPane.showConfirmDialog
      (this, DevApp.getResourceString ("compBrowserRebuildIndexConfirmText"),
       DevApp.getResourceString ("compBrowserRebuildIndexText"), JOptionPane.YES_NO_OPTION,
       JOptionPane.QUESTION_MESSAGE);

    if (result == JOptionPane.YES_OPTION) {
      boolean success;

      UIUtilities.startBusyOperation (this);
      try {
        // Any Throwable from the rebuild counts as failure, and the busy cursor ends before the
        // result dialog so it is not shown during the modal message.
        success = mModel.getComponentClient ().rebuildComponentIndex ();
      }
      catch (Throwable t) {
        success = false;
      }
      finally {
        UIUtilities.endBusyOperation (this);
      }

      if (success) {
        DevOptionPane.showMessageDialog
          (this, DevApp.getResourceString ("compBrowserRebuildIndexInfoText"),
           DevApp.getResourceString ("compBrowserRebuildIndexText"), JOptionPane.INFORMATION_MESSAGE);
        // After a successful rebuild, selectModule is called on the selector with null.
        mCompSelector.selectModule (null);
      }
      else
        {
          DevOptionPane.showMessageDialog
            (this, DevApp.getResourceString ("compBrowserRebuildIndexErrorText"),
             DevApp.getResourceString ("compBrowserRebuildIndexText"), JOptionPane.ERROR_MESSAGE);
        }
    }
  }

  //----------------------------------------
  // Start the currently selected component
  //----------------------------------------
  final static String STOP_COMPONENT    = DevApp.getResourceString ("componentEditorStopComponent");
  /**
   * Loaded from the resources at class initialization; the confirm texts are MessageFormat
   * patterns that setActive fills with mPathname.
   */
  final static String CONFIRM_STOP      = DevApp.getResourceString ("componentEditorConfirmStop");
  final static String RESTART_COMPONENT = DevApp.getResourceString ("componentEditorRestartComponent");
  final static String CONFIRM_RESTART   = DevApp.getResourceString ("componentEditorConfirmRestart");

  protected StartAction mStartAction = new StartAction ();
  class StartAction extends DevAction {
    StartAction ()
    {
      super ("componentEditorStart", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      startSelectedComponent ();
    }
  }
  public void startSelectedComponent ()
  {
    UIUtilities.startBusyOperation (this);
    try {
      ComponentTreeObject component = mCompSelector.getSelectedComponentTreeObject ();
      ComponentClient client = mModel.getComponentClient ();

      // mPathname must be set before setActive, which reads it instead of taking the path as a
      // parameter.
      mPathname = component.getPathname ();
      ComponentState liveState = null;
      try {
        // A null live state counts as not running; class or I/O failures during lookup are
        // ignored, leave it null and so let the start go ahead.
        liveState = client.getLiveState (mPathname);
      }
      catch (ClassNotFoundException cnfe) {
        ;
      }
      catch (IOException ioe) {
        ;
      }

      if (liveState == null) {
        // Activation asks for no confirmation in setActive, so the stop texts passed here are not
        // shown.
        setActive (true, CONFIRM_STOP, STOP_COMPONENT);
      }
    }
    catch (atg.security.SecurityException se) {
      DevSecurityDialog.showSecurityDialog (this, se);
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  //----------------------------------------
  // Stop the currently selected component
  //----------------------------------------

  protected StopAction mStopAction = new StopAction ();
  class StopAction extends DevAction {
    StopAction ()
    {
      super ("componentEditorStop", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      stopSelectedComponent ();
    }
  }
  public void stopSelectedComponent ()
  {
    UIUtilities.startBusyOperation (this);
    try {
      ComponentTreeObject component = mCompSelector.getSelectedComponentTreeObject ();
      ComponentClient client = mModel.getComponentClient ();

      mPathname = component.getPathname ();
      ComponentState liveState = null;
      try {
        liveState = client.getLiveState (mPathname);
      }
      catch (ClassNotFoundException cnfe) {
      }
      catch (IOException ioe) {
      }

      // Stops only when a live state was returned, so a failed lookup means no stop request is
      // sent.
      if (liveState != null) {
        setActive (false, CONFIRM_STOP, STOP_COMPONENT);
      }
    }
    catch (atg.security.SecurityException se) {
      DevSecurityDialog.showSecurityDialog (this, se);
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  //----------------------------------------
  // Restart the currently selected component
  //----------------------------------------

  protected RestartAction mRestartAction = new RestartAction ();
  class RestartAction extends DevAction {
    RestartAction ()
    {
      super ("componentEditorRestart", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      restartSelectedComponent ();
    }
  }
  public void restartSelectedComponent ()
  {
    UIUtilities.startBusyOperation (this);
    try {
      ComponentTreeObject component = mCompSelector.getSelectedComponentTreeObject ();

      mPathname = component.getPathname ();
      // Restart is a confirmed stop followed by an unconfirmed start; if the user declines the
      // stop, setActive returns false and the component is not started.
      if (setActive (false, CONFIRM_RESTART, RESTART_COMPONENT)) {
        setActive (true, CONFIRM_RESTART, RESTART_COMPONENT);
      }
    }
    catch (atg.security.SecurityException se) {
      DevSecurityDialog.showSecurityDialog (this, se);
    }
    finally {
      UIUtilities.endBusyOperation (this);
    }
  }

  //-----------------------------------------
  // Create a new class loader
  //-----------------------------------------
  final static String CONFIRM_NEW_CLASS_LOADER = DevApp.getResourceString ("componentEditorConfirmNewClassLoader");
  final static String NEW_CLASS_LOADER         = DevApp.getResourceString ("componentEditorNewClassLoader");

  protected NewClassLoaderAction mNewClassLoaderAction = new NewClassLoaderAction ();
  class NewClassLoaderAction extends DevAction {
    NewClassLoaderAction ()
    {
      super ("compBrowserNewClassLoader", true);
    }

    public void actionPerformed (ActionEvent e)
    {
      createNewClassLoader ();
    }
  }
  public void createNewClassLoader ()
  {
    // Shown as a warning; only a yes answer asks the component client for a new class loader.
    int result = DevOptionPane.showConfirmDialog (this, CONFIRM_NEW_CLASS_LOADER, NEW_CLASS_LOADER,
                                                  JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (result == JOptionPane.YES_OPTION) {
      mModel.getComponentClient ().makeNewClassLoader ();
    }
  }

  //----------------------------------------
  // Utility method used by start/stop/restart
  //----------------------------------------

  boolean setActive (boolean active, String message, String title)
    throws atg.security.SecurityException
  {
    // Only deactivation is confirmed: the pattern is formatted with mPathname as its single
    // argument, so "Stop {0}?" with "/x/Y" reads "Stop /x/Y?".
    if (!active) {
      Object path[] = {mPathname};
      int result = DevOptionPane.showConfirmDialog
        (this, MessageFormat.format (message, path), title,
         JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (result != JOptionPane.YES_OPTION) {
        return false;
      }
    }

    ComponentClient client = mModel.getComponentClient ();
    // Returns true once the request has been made, which lets restartSelectedComponent go on to
    // the start step.
    client.setComponentActive (mPathname, active);
    return true;
  }

  // member variables

  Frame mParent;

  /**
   * Null while no project is loaded; the selector and description panel exist only between
   * createPanes and destroyPanes.
   */
  ProjectModel mModel;
  ComponentSelectorPanel mCompSelector;
  ComponentDescriptionPanel mStatusText;
  /**
   * Both are created lazily by their getters and reset by setProjectModel when the model changes.
   */
  ComponentEditor mComponentEditor;
  ComponentCreator mComponentCreator;
  Vector mChangeListeners = new Vector ();

  /**
   * Pathname of the component targeted by start, stop or restart, shared with setActive.
   */
  String mPathname = null;

  /**
   * Its help ID is switched between the path and module topics by getMenuBar and
   * updateActionStatus.
   */
  private HelpAction mHelpAction = new HelpAction ("compsByPathHelpURL", "componentsHelp");
  /**
   * Set by addPages and read by find for the search filter.
   */
  ComponentFinderPage mComponentFind;
}
