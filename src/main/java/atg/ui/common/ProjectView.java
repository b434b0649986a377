/*
 * Builds the main window's component tab: a tree of the connected server's components, or a label
 * when there is no connection or no usable component client. setProjectModel rebuilds everything,
 * and folders are listed from the server only when first expanded. The selected folder is the
 * target for the create and find actions, which reload the affected folder afterwards. The view
 * also owns at most one component browser window. Change listeners hear of tab switches, model
 * changes and browser window changes, so callers can rebuild their menus.
 */
package atg.ui.common;

import atg.nucleus.ConfigurationState;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The body of the developer tools' main window: the components of the connected server as a
 * tree, loaded a folder at a time, with the menu items that act on it.
 */
public class ProjectView extends JPanel
{
  DevApp mApp;
  ProjectModel mModel;
  JTabbedPane mTabs = new JTabbedPane();
  /**
   * Set to null whenever no tree is shown; the actions check it before touching the tree or
   * mTreeModel.
   */
  JTree mComponentTree;
  atg.ui.component.ComponentEditor mComponentEditor;
  DefaultTreeModel mTreeModel;
  /**
   * ChangeListeners told by fireStateChanged of any change that can affect the menus.
   */
  EventListenerList mListeners = new EventListenerList();

  DevAction mRefreshAction = new DevAction("projectViewRefresh") {
      public void actionPerformed(ActionEvent pEvent) {
        refresh();
      }
    };

  /** The component browser window opened from the Windows menu, or null */
  atg.ui.component.ComponentBrowserFrame mBrowserFrame;

  DevAction mComponentBrowserAction = new DevAction("projectViewComponentBrowser") {
      public void actionPerformed(ActionEvent pEvent) {
        showComponentBrowser();
      }
    };

  public ProjectView(DevApp pApp)
  {
    super(new BorderLayout());
    mApp = pApp;
    add(mTabs, BorderLayout.CENTER);
    mTabs.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent pEvent) {
          fireStateChanged();
        }
      });
    // Starts in the disconnected state, showing the label tab.
    setProjectModel(null);
  }

  public void addChangeListener(ChangeListener pListener)
  {
    mListeners.add(ChangeListener.class, pListener);
  }

  public void removeChangeListener(ChangeListener pListener)
  {
    mListeners.remove(ChangeListener.class, pListener);
  }

  void fireStateChanged()
  {
    ChangeEvent event = new ChangeEvent(this);
    ChangeListener [] listeners = mListeners.getListeners(ChangeListener.class);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].stateChanged(event);
  }

  /** Shows the components of pModel's server; null shows that there is no connection */
  public void setProjectModel(ProjectModel pModel)
  {
    // The browser window belongs to the old model, so it is closed when the model changes. Passing
    // the same model again, as refresh does, keeps it open.
    if (mBrowserFrame != null && pModel != mModel) {
      mBrowserFrame.doClose();
      mBrowserFrame = null;
    }
    mModel = pModel;
    mTabs.removeAll();
    if (pModel == null) {
      mComponentTree = null;
      mTabs.addTab(DevApp.getResourceString("projectViewComponentsTab"),
                   new JLabel(DevApp.getResourceString("projectFrameDisconnected"), JLabel.CENTER));
    }
    else {
      try {
        // This is a probe: a RuntimeException here means the tab shows the message instead of the
        // tree.
        getComponentClient();
      }
      catch (RuntimeException exc) {
        // the server has no component agent this client can use
        mComponentTree = null;
        mTabs.addTab(DevApp.getResourceString("projectViewComponentsTab"),
                     new JLabel(DevApp.getResourceString("projectViewNoComponents") + " " + exc.getMessage(), JLabel.CENTER));
        fireStateChanged();
        return;
      }
      DefaultMutableTreeNode root = createNode(new ComponentTreeObject("/"), true);
      // Because asksAllowsChildren is true, folder nodes show an expand handle before their
      // children are loaded, while component nodes stay leaves.
      mTreeModel = new DefaultTreeModel(root, true);
      mComponentTree = new DevTree(mTreeModel);
      mComponentTree.addTreeWillExpandListener(new TreeWillExpandListener() {
          public void treeWillExpand(TreeExpansionEvent pEvent) {
            // Children are listed lazily, just before a folder opens for the first time.
            loadChildren((DefaultMutableTreeNode) pEvent.getPath().getLastPathComponent());
          }
          public void treeWillCollapse(TreeExpansionEvent pEvent) {
          }
        });
      mComponentEditor = new atg.ui.component.ComponentEditor(pModel);
      mComponentTree.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseClicked(java.awt.event.MouseEvent pEvent) {
            TreePath path = mComponentTree.getPathForLocation(pEvent.getX(), pEvent.getY());
            if (pEvent.getClickCount() == 2 && path != null)
              openComponent((DefaultMutableTreeNode) path.getLastPathComponent());
          }
        });
      // The root's children are loaded at once so the tree is not empty when it first shows.
      loadChildren(root);
      mTabs.addTab(DevApp.getResourceString("projectViewComponentsTab"), new JScrollPane(mComponentTree));
    }
    fireStateChanged();
  }

  /** Opens the configuration of the component of pNode in the component editor */
  void openComponent(DefaultMutableTreeNode pNode)
  {
    // Only component nodes open in the editor; a double click on a folder is left to the tree's
    // own expand and collapse behaviour.
    if (!pNode.getAllowsChildren())
      mComponentEditor.showComponentEditor((ComponentTreeObject) pNode.getUserObject());
  }

  static DefaultMutableTreeNode createNode(ComponentTreeObject pObject, boolean pFolder)
  {
    // pFolder becomes the node's allowsChildren flag, which decides whether it is shown as a
    // folder or a component.
    return new DefaultMutableTreeNode(pObject, pFolder);
  }

  ComponentClient getComponentClient()
  {
    // Requires a model; it is called only while mModel is set.
    return mModel.getComponentClient();
  }

  /** Lists the components in pNode's folder, once */
  void loadChildren(DefaultMutableTreeNode pNode)
  {
    // The guard makes listing happen once per folder. A folder that turned out to be empty has no
    // children, though, so it is asked for again on each expansion.
    if (pNode.getChildCount() > 0 || !pNode.getAllowsChildren())
      return;
    ComponentTreeObject folder = (ComponentTreeObject) pNode.getUserObject();
    ComponentTreeObject [] children = getComponentClient().listComponents(folder.getPathname());
    if (children == null)
      return;
    for (int i = 0; i < children.length; i++)
      pNode.add(createNode(children[i], children[i].isNameContext()));
    // Tells the tree that the folder's children changed, so the new nodes are shown.
    mTreeModel.nodeStructureChanged(pNode);
  }

  /** Lists the open folders again */
  public void refresh()
  {
    if (mModel != null)
      setProjectModel(mModel);
  }

  /** The selected folder, or the root */
  DefaultMutableTreeNode getSelectedFolder()
  {
    TreePath path = (mComponentTree == null) ? null : mComponentTree.getSelectionPath();
    DefaultMutableTreeNode node = (path == null) ? (DefaultMutableTreeNode) mTreeModel.getRoot()
      : (DefaultMutableTreeNode) path.getLastPathComponent();
    // A selected component stands for the folder that holds it.
    if (!node.getAllowsChildren())
      node = (DefaultMutableTreeNode) node.getParent();
    return node;
  }

  static String childPath(String pFolder, String pName)
  {
    // Avoids a double slash under the root: ("/", "a") gives "/a" and ("/x", "a") gives "/x/a".
    return pFolder.endsWith("/") ? pFolder + pName : pFolder + "/" + pName;
  }

  /** Closes the windows opened from this view; false if one refused to close */
  public boolean closeAll()
  {
    // A window that is no longer displayable has already been closed and is not asked again.
    if (mBrowserFrame != null && mBrowserFrame.isDisplayable() && !mBrowserFrame.closeAll())
      return false;
    mBrowserFrame = null;
    return true;
  }

  /** Opens the component browser on the connected server, or brings its window to the front */
  public atg.ui.component.ComponentBrowserFrame showComponentBrowser()
  {
    if (mModel == null)
      return null;
    // The open window is reused; a new one is made only when there is none or the old one has been
    // disposed.
    if (mBrowserFrame == null || !mBrowserFrame.isDisplayable()) {
      mBrowserFrame = new atg.ui.component.ComponentBrowserFrame(mModel);
      mBrowserFrame.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent pEvent) {
            fireStateChanged();
          }
        });
      mBrowserFrame.addWindowListener(new java.awt.event.WindowAdapter() {
          public void windowClosed(java.awt.event.WindowEvent pEvent) {
            fireStateChanged();
          }
        });
    }
    mBrowserFrame.setVisible(true);
    mBrowserFrame.toFront();
    // Fired even when the window already existed, so the Windows menu can list its entries.
    fireStateChanged();
    return mBrowserFrame;
  }

  public void buildFileMenu(JMenu pMenu)
  {
    pMenu.add(mRefreshAction);
  }

  public void buildEditMenu(JMenu pMenu)
  {
  }

  public void buildWindowsMenu(JMenu pMenu)
  {
    if (mModel == null)
      return;
    pMenu.add(mComponentBrowserAction);
    // While the browser window is open, its own Windows menu entries are added after this view's
    // entry.
    if (mBrowserFrame != null && mBrowserFrame.isDisplayable())
      mBrowserFrame.getComponentBrowser().buildWindowsMenu(pMenu);
  }

  /** Creates a component, asking for its name and class, in the selected folder */
  public void addNewComponent(ActionEvent pEvent)
  {
    if (mComponentTree == null)
      return;
    DefaultMutableTreeNode folderNode = getSelectedFolder();
    String folder = ((ComponentTreeObject) folderNode.getUserObject()).getPathname();
    String name = DevOptionPane.showInputDialog(mApp, DevApp.getResourceString("projectViewNewComponentName"));
    if (name == null || name.trim().length() == 0)
      return;
    String className = DevOptionPane.showInputDialog(mApp, DevApp.getResourceString("projectViewNewComponentClass"));
    if (className == null || className.trim().length() == 0)
      return;
    try {
      // The class is loaded through the project's client, and any failure there or in storing the
      // configuration shows its message. In that case the folder is not reloaded.
      ConfigurationState state = new ConfigurationState(mModel.getClient().loadClass(className.trim()));
      getComponentClient().setConfigurationState(childPath(folder, name.trim()), state);
    }
    catch (Exception exc) {
      DevOptionPane.showMessageDialog(mApp, exc.getMessage(), DevApp.getResourceString("errorDialogTitle"),
                                      JOptionPane.ERROR_MESSAGE);
      return;
    }
    reload(folderNode);
  }

  /** Creates a folder in the selected folder */
  public void addNewComponentFolder(ActionEvent pEvent)
  {
    if (mComponentTree == null)
      return;
    DefaultMutableTreeNode folderNode = getSelectedFolder();
    String folder = ((ComponentTreeObject) folderNode.getUserObject()).getPathname();
    String name = CreateFolderDialog.createFolder(mApp, folder, "");
    if (name == null || name.trim().length() == 0)
      return;
    boolean created;
    try {
      // A SecurityException gets the security dialog. A plain false result means the server did
      // not create the folder and gets an error message.
      created = getComponentClient().createConfigurationDirectory(folder, name.trim());
    }
    catch (atg.security.SecurityException exc) {
      DevSecurityDialog.showSecurityDialog(mApp, exc);
      return;
    }
    if (!created) {
      DevOptionPane.showMessageDialog(mApp, DevApp.getResourceString("projectViewFolderNotCreated"),
                                      DevApp.getResourceString("errorDialogTitle"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    reload(folderNode);
  }

  void reload(DefaultMutableTreeNode pFolder)
  {
    // Removing the children first lets loadChildren's guard pass, so the folder is listed from the
    // server again.
    pFolder.removeAllChildren();
    loadChildren(pFolder);
    mTreeModel.nodeStructureChanged(pFolder);
  }

  /** Documents are not shown in this view */
  public void addNewDocument(ActionEvent pEvent)
  {
    DevOptionPane.showMessageDialog(mApp, DevApp.getResourceString("projectViewNoDocuments"));
  }

  public void addNewDocumentFolder(ActionEvent pEvent)
  {
    addNewDocument(pEvent);
  }

  /** Selects the first component under the selected folder whose name contains the text asked for */
  public void findEditor(ActionEvent pEvent)
  {
    if (mComponentTree == null)
      return;
    String text = DevOptionPane.showInputDialog(mApp, DevApp.getResourceString("projectViewFindPrompt"));
    if (text == null || text.length() == 0)
      return;
    // The search starts at the selected folder, or at the root when nothing is selected.
    DefaultMutableTreeNode found = find(getSelectedFolder(), text);
    if (found == null) {
      DevOptionPane.showMessageDialog(mApp, DevApp.getResourceString("projectViewNotFound"));
      return;
    }
    TreePath path = new TreePath(found.getPath());
    mComponentTree.setSelectionPath(path);
    mComponentTree.scrollPathToVisible(path);
  }

  DefaultMutableTreeNode find(DefaultMutableTreeNode pFolder, String pText)
  {
    // Each folder visited is loaded from the server, so searching a large tree lists its whole
    // subtree.
    loadChildren(pFolder);
    for (int i = 0; i < pFolder.getChildCount(); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) pFolder.getChildAt(i);
      ComponentTreeObject cto = (ComponentTreeObject) child.getUserObject();
      // The match is a case-sensitive substring test, checked in pre-order. A folder whose name
      // matches is returned before anything inside it is searched.
      if (cto.getName().indexOf(pText) >= 0)
        return child;
      if (child.getAllowsChildren()) {
        DefaultMutableTreeNode found = find(child, pText);
        if (found != null)
          return found;
      }
    }
    return null;
  }
}
