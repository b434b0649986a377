/*
 * Keeps two card views of the server's component namespace and reports every selection made in
 * either one. The tree view reads folders lazily: loadChildren fills a node the first time it
 * opens, and reloadChildren reads one folder again while keeping the subfolders already read.
 * Server tree events go through reloadParentOf, which batches them by folder and reloads later on
 * the event thread. The module view lists (module, category) pairs, and picking one fills a second
 * list with that category's components. Both views feed fireComponentSelected, and
 * getSelectedComponentTreeObjects reads from whichever view mView names.
 */
package atg.ui.component;

import atg.service.modules.Module;
import atg.ui.common.DevApp;
import atg.ui.common.PopupAdapter;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.event.ComponentSelectionEvent;
import atg.ui.component.event.ComponentSelectionListener;
import atg.ui.component.event.ComponentTreeEvent;
import atg.ui.component.event.ComponentTreeListener;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Shows the project's components in one of two views: "byTree", the
 * component folders as a tree, and "byModule", the components of a module's
 * categories as lists. Tells its listeners of every selection and its
 * "view" property listeners of every change of view.
 */
public class ComponentSelectorPanel extends JPanel
{
  /**
   * These values are also the CardLayout card names in mViews, so setView can pass mView straight
   * to mCards.show.
   */
  public static final String BY_TREE = "byTree";
  public static final String BY_MODULE = "byModule";

  ProjectModel mModel;
  String mView;
  ComponentEditor mComponentEditor;
  boolean mShowActiveStatus;
  /**
   * Holds only ComponentSelectionListener entries; fireComponentSelected walks it as class and
   * listener pairs.
   */
  EventListenerList mListeners = new EventListenerList ();
  PropertyChangeSupport mPropertySupport = new PropertyChangeSupport (this);

  CardLayout mCards = new CardLayout ();
  JPanel mViews = new JPanel (mCards);
  /**
   * Built with asksAllowsChildren true, so a folder node shows an expand handle before its
   * children are read; each node's allowsChildren flag, taken from isNameContext, decides whether
   * it is a leaf.
   */
  DefaultTreeModel mTreeModel;
  JTree mTree;
  /**
   * Each element is an Object[] of {module name, category name}, as built by loadCategories; the
   * renderer, selectModule and showCategory all rely on that shape.
   */
  JList mCategoryList = new JList (new DefaultListModel ());
  JList mCategoryComponents = new JList (new DefaultListModel ());
  JRadioButton mTreeButton;
  JRadioButton mModuleButton;

  public ComponentSelectorPanel (ProjectModel pModel, String pView)
  {
    super (new BorderLayout (0, 5), false);
    mModel = pModel;

    ComponentTreeObject rootComp = null;
    // A SecurityException leaves rootComp null, so the tree still gets a bare "/" root object in
    // place of the server's.
    try {
      rootComp = getComponentClient ().getComponent ("/");
    }
    catch (atg.security.SecurityException exc) {
    }
    if (rootComp == null)
      rootComp = new ComponentTreeObject ("/");
    DefaultMutableTreeNode root = new DefaultMutableTreeNode (rootComp, true);
    mTreeModel = new DefaultTreeModel (root, true);
    mTree = new JTree (mTreeModel);
    // The root's children are read here directly, because the root is shown open without passing
    // through treeWillExpand.
    loadChildren (root);
    mTree.addTreeWillExpandListener (new TreeWillExpandListener () {
        public void treeWillExpand (TreeExpansionEvent e)
        {
          // Runs before the node opens, so its children are in the model when the tree draws them;
          // a folder that already has children is left as it is.
          loadChildren ((DefaultMutableTreeNode) e.getPath ().getLastPathComponent ());
        }
        public void treeWillCollapse (TreeExpansionEvent e) {}
      });
    mTree.addTreeSelectionListener (new TreeSelectionListener () {
        public void valueChanged (TreeSelectionEvent e)
        {
          // Fires on every change of the tree selection, a cleared selection included, in which
          // case listeners get a null component.
          fireComponentSelected (getSelectedComponentTreeObject ());
        }
      });

    mCategoryList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    mCategoryList.addListSelectionListener (new ListSelectionListener () {
        public void valueChanged (ListSelectionEvent e)
        {
          // Waits for the final event of a drag, so the server is asked for a category's
          // components once per pick.
          if (!e.getValueIsAdjusting ())
            showCategory ((Object []) mCategoryList.getSelectedValue ());
        }
      });
    mCategoryList.setCellRenderer (new javax.swing.DefaultListCellRenderer () {
        public Component getListCellRendererComponent (JList pList, Object pValue, int pIndex,
                                                       boolean pSelected, boolean pHasFocus)
        {
          // Shows each {module, category} pair as "category (module)".
          Object [] entry = (Object []) pValue;
          return super.getListCellRendererComponent (pList, entry [1] + " (" + entry [0] + ")",
                                                     pIndex, pSelected, pHasFocus);
        }
      });
    mCategoryComponents.setCellRenderer (new ComponentListCellRenderer (true));
    mCategoryComponents.addListSelectionListener (new ListSelectionListener () {
        public void valueChanged (ListSelectionEvent e)
        {
          // Adjusting events are skipped; a cleared selection reaches listeners as null.
          if (!e.getValueIsAdjusting ())
            fireComponentSelected (getSelectedComponentTreeObject ());
        }
      });
    JPanel module = new JPanel (new BorderLayout (5, 0));
    module.add (new JScrollPane (mCategoryList), BorderLayout.WEST);
    module.add (new JScrollPane (mCategoryComponents), BorderLayout.CENTER);

    mViews.add (new JScrollPane (mTree), BY_TREE);
    mViews.add (module, BY_MODULE);
    add (mViews, BorderLayout.CENTER);

    JPanel buttons = new JPanel (new FlowLayout (FlowLayout.LEFT));
    mTreeButton = new JRadioButton (DevApp.getResourceString ("componentPickerTreeView"));
    mModuleButton = new JRadioButton (DevApp.getResourceString ("componentPickerCategoryView"));
    ButtonGroup group = new ButtonGroup ();
    group.add (mTreeButton);
    group.add (mModuleButton);
    // A click only asks for the view; setView sets both buttons, so a view chosen from code also
    // shows the right button.
    mTreeButton.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent e) { setView (BY_TREE); }
      });
    mModuleButton.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent e) { setView (BY_MODULE); }
      });
    buttons.add (mTreeButton);
    buttons.add (mModuleButton);
    add (buttons, BorderLayout.NORTH);

    // folders changed on the server are read again
    mModel.getComponentClient ().addComponentTreeListener (new ComponentTreeListener () {
        // Both updates and deletes read again the folder holding the changed component, not the
        // component itself.
        public void componentUpdated (ComponentTreeEvent e) { reloadParentOf (e.getComponentTreeObject ()); }
        public void componentDeleted (ComponentTreeEvent e) { reloadParentOf (e.getComponentTreeObject ()); }
      });

    // Runs last because setView touches the radio buttons. Any pView other than "byModule", null
    // included, gives the tree view, and with mView still null this first call always fires a
    // "view" change from null.
    setView (BY_MODULE.equals (pView) ? BY_MODULE : BY_TREE);
  }

  ComponentClient getComponentClient ()
  {
    return mModel.getComponentClient ();
  }

  //-------------------------------------
  // views

  public String getView ()
  {
    return mView;
  }

  /** Shows the view pViewName ("byTree" or "byModule") */
  public void setView (String pViewName)
  {
    String old = mView;
    // An unknown name falls back to the tree card. Categories are read from the server only on the
    // first switch to the module view, since loadCategories returns early once the list has
    // entries.
    mView = BY_MODULE.equals (pViewName) ? BY_MODULE : BY_TREE;
    if (BY_MODULE.equals (mView))
      loadCategories ();
    mCards.show (mViews, mView);
    mTreeButton.setSelected (BY_TREE.equals (mView));
    mModuleButton.setSelected (BY_MODULE.equals (mView));
    // PropertyChangeSupport sends no event when the old and new values are equal, so setting the
    // current view again is silent.
    mPropertySupport.firePropertyChange ("view", old, mView);
  }

  /** Adds a listener of the "view" property */
  public void addPropertyChangeListener2 (PropertyChangeListener pListener)
  {
    mPropertySupport.addPropertyChangeListener (pListener);
  }

  //-------------------------------------
  // settings

  public void setAllowsMultipleSelection (boolean pMultiple)
  {
    // The category list on the left stays single-select; only the tree and the component list
    // follow pMultiple.
    mTree.getSelectionModel ().setSelectionMode
      (pMultiple ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
    mCategoryComponents.setSelectionMode
      (pMultiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
  }

  public void setShowActiveStatus (boolean pShow)
  {
    mShowActiveStatus = pShow;
    // Installs a new renderer on each call, and that renderer reads mShowActiveStatus each time it
    // paints. Until this is first called, the tree uses its default renderer, which shows each
    // user object's own string form.
    mTree.setCellRenderer (new javax.swing.tree.DefaultTreeCellRenderer () {
        public Component getTreeCellRendererComponent (JTree pTree, Object pValue, boolean pSelected,
                                                       boolean pExpanded, boolean pLeaf, int pRow, boolean pFocus)
        {
          Object obj = ((DefaultMutableTreeNode) pValue).getUserObject ();
          if (obj instanceof ComponentTreeObject) {
            ComponentTreeObject comp = (ComponentTreeObject) obj;
            // The root is drawn as "/" and every other node by its own name.
            String text = "/".equals (comp.getPathname ()) ? "/" : comp.getName ();
            // The star marks a started component; folders never get one.
            if (mShowActiveStatus && comp.isStarted () && !comp.isNameContext ())
              text = text + " *";
            pValue = text;
          }
          return super.getTreeCellRendererComponent (pTree, pValue, pSelected, pExpanded, pLeaf, pRow, pFocus);
        }
      });
  }

  public void setComponentEditor (ComponentEditor pEditor)
  {
    mComponentEditor = pEditor;
  }

  //-------------------------------------
  // listeners

  public void addComponentSelectionListener (ComponentSelectionListener pListener)
  {
    mListeners.add (ComponentSelectionListener.class, pListener);
  }

  public void removeComponentSelectionListener (ComponentSelectionListener pListener)
  {
    mListeners.remove (ComponentSelectionListener.class, pListener);
  }

  void fireComponentSelected (ComponentTreeObject pComponent)
  {
    ComponentSelectionEvent event = new ComponentSelectionEvent (this, pComponent);
    Object [] listeners = mListeners.getListenerList ();
    // The array holds class and listener in alternating slots, hence the step of 2; listeners are
    // called in the order they sit in that array.
    for (int i = 0; i < listeners.length; i += 2) {
      if (listeners [i] == ComponentSelectionListener.class)
        ((ComponentSelectionListener) listeners [i + 1]).componentSelected (event);
    }
  }

  /** The popup menu and the double click of both views come from pAdapter */
  public void addPopupAdapter (PopupAdapter pAdapter)
  {
    // Each locator returns the object under the mouse, or null over empty space.
    pAdapter.install (mTree, new PopupAdapter.ObjectLocator () {
        public Object getObjectAt (MouseEvent pEvent)
        {
          TreePath path = mTree.getPathForLocation (pEvent.getX (), pEvent.getY ());
          if (path == null)
            return null;
          // The clicked row is selected only if it isn't already, so a right click inside a
          // multiple selection keeps the whole selection for the popup.
          if (!mTree.isPathSelected (path))
            mTree.setSelectionPath (path);
          return ((DefaultMutableTreeNode) path.getLastPathComponent ()).getUserObject ();
        }
      });
    pAdapter.install (mCategoryComponents, new PopupAdapter.ObjectLocator () {
        public Object getObjectAt (MouseEvent pEvent)
        {
          int index = mCategoryComponents.locationToIndex (pEvent.getPoint ());
          if (index < 0)
            return null;
          if (!mCategoryComponents.isSelectedIndex (index))
            mCategoryComponents.setSelectedIndex (index);
          // The element is a ComponentTreeObject, since showCategory fills the list with nothing
          // else.
          return mCategoryComponents.getModel ().getElementAt (index);
        }
      });
  }

  //-------------------------------------
  // selection

  /** The components selected in the current view */
  public ComponentTreeObject [] getSelectedComponentTreeObjects ()
  {
    Vector comps = new Vector ();
    // Reads only the view now shown; any selection left in the hidden view is ignored.
    if (BY_TREE.equals (mView)) {
      TreePath [] paths = mTree.getSelectionPaths ();
      // getSelectionPaths gives null, not an empty array, when nothing is selected, hence the
      // check.
      for (int i = 0; paths != null && i < paths.length; i++)
        comps.addElement (((DefaultMutableTreeNode) paths [i].getLastPathComponent ()).getUserObject ());
    }
    else {
      Object [] values = mCategoryComponents.getSelectedValues ();
      for (int i = 0; i < values.length; i++)
        comps.addElement (values [i]);
    }
    // An empty selection gives a zero-length array, never null.
    ComponentTreeObject [] result = new ComponentTreeObject [comps.size ()];
    comps.copyInto (result);
    return result;
  }

  /** The first component selected, or null */
  public ComponentTreeObject getSelectedComponentTreeObject ()
  {
    ComponentTreeObject [] comps = getSelectedComponentTreeObjects ();
    return comps.length > 0 ? comps [0] : null;
  }

  /**
   * Shows the tree view, reads each folder on the way to pPathname afresh
   * and selects it.
   */
  public void selectComponent (String pPathname)
  {
    if (pPathname == null)
      return;
    // Switches to the tree view first, because the search walks only the tree.
    if (!BY_TREE.equals (mView))
      setView (BY_TREE);
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) mTreeModel.getRoot ();
    // Splitting "/atg/dynamo/Foo" gives "", "atg", "dynamo", "Foo"; the leading empty name is
    // skipped, and so is the empty name a doubled slash leaves.
    String [] names = pPathname.split ("/");
    for (int i = 0; i < names.length; i++) {
      if (names [i].length () == 0)
        continue;
      // Each folder on the path is read again before its children are searched, so a component
      // made since the last read is found; the last node matched is not itself read again.
      reloadChildren (node);
      DefaultMutableTreeNode next = null;
      for (int j = 0; j < node.getChildCount (); j++) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt (j);
        if (names [i].equals (((ComponentTreeObject) child.getUserObject ()).getName ())) {
          next = child;
          break;
        }
      }
      // A missing name ends the walk and the deepest node found is selected; for "/atg/none/Foo"
      // with no "none" under "atg", the "atg" node ends up selected.
      if (next == null)
        break;
      node = next;
    }
    TreePath path = new TreePath (node.getPath ());
    // Selecting fires the tree selection listener, so component selection listeners are told as
    // well.
    mTree.setSelectionPath (path);
    mTree.scrollPathToVisible (path);
  }

  /** Selects the module pModuleName in the module view; null clears the selection */
  public void selectModule (String pModuleName)
  {
    DefaultListModel model = (DefaultListModel) mCategoryList.getModel ();
    // Emptying the model first gets past loadCategories' once-only guard, so modules and
    // categories are read from the server again.
    model.removeAllElements ();
    loadCategories ();
    mCategoryList.clearSelection ();
    if (pModuleName == null)
      return;
    for (int i = 0; i < model.size (); i++) {
      // Matches on the module name, element 0 of each pair, and selects that module's first
      // category; this fires the list listener, which shows that category's components.
      if (pModuleName.equals (((Object []) model.elementAt (i)) [0])) {
        mCategoryList.setSelectedIndex (i);
        mCategoryList.ensureIndexIsVisible (i);
        return;
      }
    }
  }

  //-------------------------------------
  // loading

  /** Reads a folder's children from the server, once */
  void loadChildren (DefaultMutableTreeNode pNode)
  {
    // A node that has children counts as read. An empty folder has none, so the server is asked
    // again each time it opens.
    if (pNode.getChildCount () > 0)
      return;
    ComponentTreeObject parent = (ComponentTreeObject) pNode.getUserObject ();
    ComponentTreeObject [] comps = getComponentClient ().listComponents (parent.getPathname ());
    for (int i = 0; comps != null && i < comps.length; i++) {
      // Only naming contexts may hold children, which, with asksAllowsChildren, makes every other
      // component a leaf.
      DefaultMutableTreeNode child = new DefaultMutableTreeNode (comps [i], comps [i].isNameContext ());
      // insertNodeInto sends the model's insert event for each child, so an open tree updates as
      // each one is added.
      mTreeModel.insertNodeInto (child, pNode, pNode.getChildCount ());
    }
  }

  /** Reads a folder's children from the server again */
  void reloadChildren (DefaultMutableTreeNode pNode)
  {
    // Read before the rebuild so that pNode can be opened again after nodeStructureChanged.
    boolean expanded = mTree.isExpanded (new TreePath (pNode.getPath ()));
    // Maps each current child's pathname to its node, so nodes for folders already read can be
    // reused along with their subtrees.
    java.util.Map old = new java.util.HashMap ();
    for (int i = 0; i < pNode.getChildCount (); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) pNode.getChildAt (i);
      old.put (((ComponentTreeObject) child.getUserObject ()).getPathname (), child);
    }
    ComponentTreeObject parent = (ComponentTreeObject) pNode.getUserObject ();
    ComponentTreeObject [] comps = getComponentClient ().listComponents (parent.getPathname ());
    pNode.removeAllChildren ();
    for (int i = 0; comps != null && i < comps.length; i++) {
      // a folder already read keeps its children
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) old.get (comps [i].getPathname ());
      // A node is made afresh when it is new or has switched between folder and plain component;
      // otherwise it keeps its children and only takes the fresh tree object. A child no longer
      // listed by the server is not added back.
      if (child == null || child.getAllowsChildren () != comps [i].isNameContext ())
        child = new DefaultMutableTreeNode (comps [i], comps [i].isNameContext ());
      else
        child.setUserObject (comps [i]);
      pNode.add (child);
    }
    // add bypasses the model's events, so one structure event covers the whole rebuild.
    mTreeModel.nodeStructureChanged (pNode);
    if (expanded)
      mTree.expandPath (new TreePath (pNode.getPath ()));
  }

  /** Folders waiting to be read again, so that a burst of events reads each once */
  java.util.Set mPendingReloads = new java.util.HashSet ();

  /** Reads again, later on the event thread, the folder holding pComponent if it has been read */
  void reloadParentOf (ComponentTreeObject pComponent)
  {
    // Objects with no parent pathname are ignored.
    if (pComponent == null || pComponent.getParentPathname () == null)
      return;
    synchronized (mPendingReloads) {
      // add returns false when the folder is already queued, so a burst of events for one folder
      // schedules a single reload; the set is locked because it is changed both here and on the
      // event thread.
      if (!mPendingReloads.add (pComponent.getParentPathname ()))
        return;
    }
    final String folder = pComponent.getParentPathname ();
    SwingUtilities.invokeLater (new Runnable () {
        public void run ()
        {
          synchronized (mPendingReloads) {
            // The folder leaves the set before the reload, so an event that arrives during the
            // reload queues a new one.
            mPendingReloads.remove (folder);
          }
          DefaultMutableTreeNode node = findNode (folder);
          // A folder not read yet, or not in the tree, is left for loadChildren to read when it is
          // opened.
          if (node != null && node.getChildCount () > 0)
            reloadChildren (node);
        }
      });
  }

  /** The tree node of pPathname among the nodes read so far, or null */
  DefaultMutableTreeNode findNode (String pPathname)
  {
    // Searches only the nodes read so far, level by level, so a shallow folder is found before
    // deeper ones; each call walks the loaded tree from the root.
    java.util.Enumeration e = ((DefaultMutableTreeNode) mTreeModel.getRoot ()).breadthFirstEnumeration ();
    while (e.hasMoreElements ()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement ();
      if (((ComponentTreeObject) node.getUserObject ()).getPathname ().equals (pPathname))
        return node;
    }
    return null;
  }

  /** Fills the category list with every module's categories, once */
  void loadCategories ()
  {
    DefaultListModel model = (DefaultListModel) mCategoryList.getModel ();
    // Any entry means the list was filled; an empty result from the server is asked for again on
    // the next call.
    if (model.size () > 0)
      return;
    Module [] modules = getComponentClient ().getModules ();
    for (int i = 0; modules != null && i < modules.length; i++) {
      // One server call per module, with each category becoming its own {module, category}
      // element.
      String [] categories = getComponentClient ().getModuleCategories (modules [i].getName ());
      for (int j = 0; categories != null && j < categories.length; j++)
        model.addElement (new Object [] { modules [i].getName (), categories [j] });
    }
  }

  void showCategory (Object [] pEntry)
  {
    // A fresh model replaces the old one, and setModel clears the list's selection; a null entry,
    // as when the category selection is cleared, leaves the list empty.
    DefaultListModel model = new DefaultListModel ();
    if (pEntry != null) {
      ComponentTreeObject [] comps =
        getComponentClient ().getCategoryComponents ((String) pEntry [0], (String) pEntry [1]);
      for (int i = 0; comps != null && i < comps.length; i++)
        model.addElement (comps [i]);
    }
    mCategoryComponents.setModel (model);
  }
}
