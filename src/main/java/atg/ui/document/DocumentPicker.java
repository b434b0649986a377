/*
 * Builds the whole document tree of a DocumentClient up front by listing folders recursively from
 * the root, and shows it in a JTree. Selecting a node mirrors its pathname into a text field. The
 * static getDocument entry points build a picker, pre-fill the field and show it. Once setVisible
 * returns, they turn the field's text into the client's existing document or, when allowed, a new
 * one for that path. The field is the only result channel, so a typed path works the same as a
 * picked one.
 */
package atg.ui.document;

import atg.ui.common.DevApp;
import atg.ui.common.DevTextField;
import atg.ui.common.Picker;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentTypeFilter;
import atg.ui.document.model.DocumentClient;
import atg.ui.document.model.DocumentTreeObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Asks for a document of a document client's root: the documents are
 * shown as a tree, and the path of the one chosen (or typed) is returned.
 */
public class DocumentPicker extends Picker
{
  /** Title of the picker that chooses a link destination */
  public static final String sHyperlinkPickerTitle = DevApp.getResourceString("hyperlinkPickerTitle");

  DocumentClient mClient;
  ComponentTypeFilter mFilter;
  boolean mFoldersOnly;
  DevTextField mPathField = new DevTextField(30);
  /**
   * Starts with an empty placeholder model; the constructor swaps in the real tree once the
   * listing is built.
   */
  JTree mTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));

  DocumentPicker(Frame pFrame, String pTitle, ProjectModel pModel, DocumentClient pClient,
                 ComponentTypeFilter pFilter, boolean pFoldersOnly, String pHelpId)
  {
    super(pFrame, pModel);
    mClient = pClient;
    mFilter = pFilter;
    mFoldersOnly = pFoldersOnly;
    setTitle(pTitle);
    // The hidden root stands for "/"; with it invisible and root handles shown, the top-level
    // entries act as the visible roots.
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(new DocumentTreeObject("/"));
    // Every folder is read here, before the dialog appears, so files added on disk afterwards are
    // not shown.
    addChildren(root, "/");
    mTree.setModel(new DefaultTreeModel(root));
    mTree.setRootVisible(false);
    mTree.setShowsRootHandles(true);
    mTree.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          // Selecting a node overwrites whatever was typed in the path field.
          DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
          mPathField.setText(((DocumentTreeObject) node.getUserObject()).getPathname());
        }
      });
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(0, 0, 1, 1);
    // The scroll pane takes all spare space in both directions, so resizing grows the tree rather
    // than the field or buttons.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(5, 5, 5, 5);
    JScrollPane scroll = new JScrollPane(mTree);
    scroll.setPreferredSize(new java.awt.Dimension(300, 250));
    getContentPane().add(scroll, gbc);
    createTextField(0, 1, 1, 1, mPathField, "documentPickerPathLabel");
    createButtonPanel(0, 2, 1, 1, pHelpId);
  }

  void addChildren(DefaultMutableTreeNode pNode, String pPath)
  {
    DocumentTreeObject [] docs;
    try {
      docs = mClient.listDocuments(pPath, mFilter, false);
    }
    catch (java.io.FileNotFoundException e) {
      // A folder that cannot be listed is left without children rather than failing the whole
      // dialog.
      return;
    }
    for (int i = 0; docs != null && i < docs.length; i++) {
      // In folders-only mode files are dropped, but folders are still descended into.
      if (mFoldersOnly && !docs[i].isDirectory())
        continue;
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(docs[i]);
      pNode.add(child);
      if (docs[i].isDirectory()) {
        String path = docs[i].getPathname();
        // A trailing slash is trimmed before recursing, so "/docs/" is listed as "/docs"; "/"
        // itself is kept as it is.
        addChildren(child, (path.length() > 1 && path.endsWith("/")) ? path.substring(0, path.length() - 1) : path);
      }
    }
  }

  /** The document chosen, or null */
  DocumentTreeObject getChosenDocument(boolean pAllowNew)
  {
    // Both cancelling and an empty field give null.
    if (!isOk())
      return null;
    String path = mPathField.getText().trim();
    if (path.length() == 0)
      return null;
    // Typed paths are made absolute, so "a/b.jsp" becomes "/a/b.jsp".
    if (!path.startsWith("/"))
      path = "/" + path;
    DocumentTreeObject doc = mClient.getDocument(path);
    // Without pAllowNew, the client's null for an unknown path is returned as it is.
    if (doc == null && pAllowNew)
      doc = new DocumentTreeObject(path);
    return doc;
  }

  static DocumentTreeObject pick(DocumentPicker pPicker, String pDefaultPath, boolean pAllowNew)
  {
    // A null default leaves the field empty until a tree node is selected.
    if (pDefaultPath != null)
      pPicker.mPathField.setText(pDefaultPath);
    pPicker.pack();
    UIUtilities.positionDialog(pPicker);
    pPicker.setVisible(true);
    // Read right after setVisible returns, so this expects the dialog to block until it is closed.
    return pPicker.getChosenDocument(pAllowNew);
  }

  /**
   * Asks for an existing document, starting from pDefaultPath. Returns
   * null if the user cancels.
   */
  public static DocumentTreeObject getDocument(Frame pFrame, String pTitle, DocumentClient pClient,
                                               String pDefaultPath, String pHelpId)
  {
    // No filter, both files and folders shown, and no new paths allowed.
    return pick(new DocumentPicker(pFrame, pTitle, DevApp.getGlobalApp().getProjectModel(), pClient,
                                   null, false, pHelpId), pDefaultPath, false);
  }

  /**
   * Asks for a document.
   * @param pStartFolder the folder shown first, or null
   * @param pFilter documents shown only if they use a component it accepts; null for all
   * @param pModel the project model, or null for the tools' one
   * @param pFoldersOnly whether only folders are offered
   * @param pAllowNew whether a path with no document yet may be given
   */
  public static DocumentTreeObject getDocument(Frame pFrame, String pTitle, DocumentClient pClient,
                                               String pDefaultPath, String pStartFolder,
                                               ComponentTypeFilter pFilter, ProjectModel pModel,
                                               String pHelpId, boolean pFoldersOnly, boolean pAllowNew)
  {
    ProjectModel model = (pModel != null) ? pModel : DevApp.getGlobalApp().getProjectModel();
    // The default path takes precedence over the start folder; either one only pre-fills the
    // field, and the tree is always listed from "/".
    return pick(new DocumentPicker(pFrame, pTitle, model, pClient, pFilter, pFoldersOnly, pHelpId),
                (pDefaultPath != null) ? pDefaultPath : pStartFolder, pAllowNew);
  }
}
