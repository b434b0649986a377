/*
 * Builds on a modal JDialog that a subclass fills in two steps. First setupDialogXuill, or the
 * subclass's own layout, supplies the content and buttons; then initRolesTree or initTree hands
 * the tree the project model, client and root and registers the dialog as its selection listener.
 * From then on valueChanged enables OK only while getSelectedItems is non-empty. ok and cancel
 * record the choice in mOk and dispose the dialog, so the caller, once the modal show returns,
 * reads isOk and then getSelectedItems. setMultiSelect, setSelection and getSelectedItems do
 * nothing, or answer empty, until initTree has set mTree.
 */
package atg.ui.userdirectory.picker;

import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.userdirectory.picker.model.RoleRootNode;
import atg.ui.userdirectory.picker.model.UserDirectoryClient;
import atg.ui.userdirectory.picker.model.UserDirectoryDisplayNode;
import atg.xcl.XclContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The base of the modal dialogs that pick users, roles or organizations of
 * the user directories from a UserDirectoryTree. A subclass builds the
 * dialog from its template, then sets up the tree; the OK button is enabled
 * while something is selected, and getSelectedItems returns the picked
 * display nodes after OK.
 */
public class UserDirectoryPickerTemplate extends JDialog
  implements TreeSelectionListener
{
  static final long serialVersionUID = 1L;

  //-------------------------------------
  protected ProjectModel mProjectModel;
  protected UserDirectoryClient mUserDirectoryClient;
  protected UserDirectoryTree mTree;
  protected JButton mOKButton;
  protected boolean mOk = false;

  //-------------------------------------
  public UserDirectoryPickerTemplate(Frame pParent, ProjectModel pModel,
                                     UserDirectoryClient pUserDirectoryClient)
  {
    // true makes the dialog modal, so setVisible(true) blocks the caller until ok or cancel
    // disposes it.
    super(pParent, true);
    mProjectModel = pModel;
    mUserDirectoryClient = pUserDirectoryClient;
  }

  //-------------------------------------
  /** The frame that holds the component, for the dialog's parent */
  public static Frame getFrameAncestor(Component pComponent)
  {
    return UIUtilities.getFrameAncestor(pComponent);
  }

  /**
   * Take the dialog's contents from the template context: the element
   * "PickerPanel" is the content pane, "OkButton" and "CancelButton" close
   * the dialog.
   */
  protected void setupDialogXuill(XclContext pContext, String pTitle)
  {
    setTitle(pTitle);
    pContext.putElement("dialog", this);
    Object panel = pContext.getElement("PickerPanel");
    // Elements that are missing or of the wrong type are skipped: the default content pane stays,
    // and without an OK button mOKButton stays null, which valueChanged tolerates.
    if (panel instanceof Container)
      setContentPane((Container) panel);
    Object ok = pContext.getElement("OkButton");
    if (ok instanceof JButton) {
      mOKButton = (JButton) ok;
      mOKButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { ok(); }
      });
      // Enter in the dialog presses OK.
      getRootPane().setDefaultButton(mOKButton);
    }
    Object cancel = pContext.getElement("CancelButton");
    if (cancel instanceof JButton) {
      ((JButton) cancel).addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { cancel(); }
      });
    }
  }

  /** Show the roles of the named user directories in the tree */
  protected void initRolesTree(UserDirectoryTree pTree, String[] pUserDirectoryNames)
  {
    initTree(pTree, new RoleRootNode(pUserDirectoryNames));
  }

  protected void initTree(UserDirectoryTree pTree, UserDirectoryDisplayNode pRoot)
  {
    mTree = pTree;
    mTree.setProjectModel(mProjectModel, mUserDirectoryClient, pRoot);
    // mTree is set and handed its root before the listener is added, so valueChanged can always
    // read the selection through it.
    mTree.addTreeSelectionListener(this);
  }

  //-------------------------------------
  public void setMultiSelect(boolean pMultiSelect)
  {
    if (mTree != null)
      mTree.setMultiSelect(pMultiSelect);
  }

  /**
   * Select the tree nodes (among those loaded) whose display nodes equal
   * the given ones.
   */
  public void setSelection(Collection pNodes)
  {
    if (mTree == null || pNodes == null)
      return;
    Vector paths = new Vector();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) mTree.getModel().getRoot();
    for (java.util.Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      // Matching uses pNodes.contains on each node's user object, so it rests on the display
      // nodes' equals; tree nodes with a null user object are skipped.
      if (node.getUserObject() != null && pNodes.contains(node.getUserObject()))
        paths.addElement(new TreePath(node.getPath()));
    }
    // When nothing matches, an empty array is passed to setSelectionPaths.
    TreePath[] selection = new TreePath[paths.size()];
    paths.copyInto(selection);
    mTree.setSelectionPaths(selection);
  }

  /** The display nodes selected in the tree */
  public Collection getSelectedItems()
  {
    Vector items = new Vector();
    // Before initTree, or with nothing selected, the result is an empty Vector; it is never null.
    TreePath[] paths = (mTree == null) ? null : mTree.getSelectionPaths();
    if (paths != null) {
      for (int i = 0; i < paths.length; i++) {
        UserDirectoryDisplayNode node = mTree.getUserDirectoryDisplayNodeFromPath(paths[i]);
        // Selected paths that map to no display node are left out, so selecting only such paths
        // yields an empty collection.
        if (node != null)
          items.addElement(node);
      }
    }
    return items;
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    // Example: one display node selected gives size 1 and enables OK; deselecting it gives an
    // empty collection and disables OK again.
    if (mOKButton != null)
      mOKButton.setEnabled(!getSelectedItems().isEmpty());
  }

  //-------------------------------------
  public boolean isOk() { return mOk; }

  protected void ok()
  {
    // mOk is set before dispose, so isOk is already correct when the modal show returns.
    mOk = true;
    dispose();
  }

  protected void cancel()
  {
    // This also clears a true left by an earlier ok, so a dialog shown again reports only the last
    // choice.
    mOk = false;
    dispose();
  }
}
