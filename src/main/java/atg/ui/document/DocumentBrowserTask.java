/*
 * A hub task that shows one document root as a tree, opens pages in a page editor and creates new
 * pages from the modules' document templates. setDocumentClient must come before startTask and
 * before any opening, because it also builds the page editor. refresh reads the whole tree
 * recursively and replaces the model's root. A new page passes through the choice of template, the
 * document wizard, a name picker and createDocument, which writes the text, refreshes the listing
 * and the tree, and then opens the result.
 */
package atg.ui.document;

import atg.service.modules.DocumentTemplate;
import atg.service.modules.Module;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevErrorDialog;
import atg.ui.common.DevOptionPane;
import atg.ui.common.model.ProjectModel;
import atg.ui.document.model.DocumentClient;
import atg.ui.document.model.DocumentTreeObject;
import atg.ui.document.sgmleditor.DynamoPageEditor;
import atg.ui.document.sgmleditor.DynamoPageEditorFrame;
import atg.ui.document.wizard.DefaultDocumentWizard;
import atg.ui.document.wizard.DocumentWizard;
import atg.ui.hub.task.AbstractTask;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A task that browses the documents of one document root (a web
 * application's pages): it shows them as a tree, opens a page in the page
 * editor, and makes a new page from one of the modules' document templates.
 */
public class DocumentBrowserTask extends AbstractTask
{
  JPanel mPanel = new JPanel(new BorderLayout());
  String mTaskName;
  String mApplicationId;
  DocumentClient mDocumentClient;
  PreviewUrlInspector mPreviewUrlInspector;
  DynamoPageEditor mPageEditor;
  /**
   * Until refresh supplies a real root, the tree shows only this empty one, which is hidden
   * anyway.
   */
  DefaultTreeModel mTreeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
  JTree mTree = new JTree(mTreeModel);

  /**
   * @param pTaskName the name the task is shown under
   * @param pApplicationId the application the documents belong to
   */
  public DocumentBrowserTask(String pTaskName, String pApplicationId)
  {
    super(pTaskName);
    mTaskName = pTaskName;
    mApplicationId = pApplicationId;
    mTree.setRootVisible(false);
    mTree.setShowsRootHandles(true);
    // A double click opens the selected entry; openSelectedDocument ignores folders, so JTree's
    // own expand on double click still applies to them.
    mTree.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2)
            openSelectedDocument();
        }
      });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttons.add(button("documentBrowserOpen", new ActionListener() {
        public void actionPerformed(ActionEvent e) { openSelectedDocument(); }
      }));
    buttons.add(button("documentBrowserNew", new ActionListener() {
        public void actionPerformed(ActionEvent e) { newDocument(); }
      }));
    buttons.add(button("documentBrowserRefresh", new ActionListener() {
        public void actionPerformed(ActionEvent e) { refresh(); }
      }));
    mPanel.add(buttons, BorderLayout.NORTH);
    mPanel.add(new JScrollPane(mTree), BorderLayout.CENTER);
  }

  DevButton button(String pKey, ActionListener pListener)
  {
    DevButton b = new DevButton(pKey);
    b.addActionListener(pListener);
    return b;
  }

  public String getTaskName()
  {
    return mTaskName;
  }

  public String getApplicationId()
  {
    return mApplicationId;
  }

  public DocumentClient getDocumentClient()
  {
    return mDocumentClient;
  }

  /** Browses the documents of pClient's root. */
  public void setDocumentClient(DocumentClient pClient)
  {
    mDocumentClient = pClient;
    // Each call replaces the page editor with one tied to the new client and the application id.
    mPageEditor = new DynamoPageEditor(pClient, mApplicationId);
  }

  public PreviewUrlInspector getPreviewUrlInspector()
  {
    return mPreviewUrlInspector;
  }

  public void setPreviewUrlInspector(PreviewUrlInspector pInspector)
  {
    mPreviewUrlInspector = pInspector;
  }

  /** The page editor the task opens documents in */
  public DynamoPageEditor getPageEditor()
  {
    return mPageEditor;
  }

  //-------------------------------------
  // Task

  public void startTask()
  {
    refresh();
  }

  /** Closes the open documents; false if the user keeps one open. */
  public boolean stopTask()
  {
    // With no client set there is no editor, and stopping always succeeds.
    return (mPageEditor == null) || mPageEditor.closeAll();
  }

  public JComponent getComponent()
  {
    return mPanel;
  }

  //-------------------------------------
  // Browsing

  /** Reads the document tree again. */
  public void refresh()
  {
    // A fresh root is built on every call; setRoot fires a structure change, so expansion and
    // selection are lost after each refresh.
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(new DocumentTreeObject("/"));
    // Without a client, the tree shows nothing.
    if (mDocumentClient != null)
      addChildren(root, "/");
    mTreeModel.setRoot(root);
  }

  void addChildren(DefaultMutableTreeNode pNode, String pPath)
  {
    DocumentTreeObject [] docs;
    try {
      // The path is listed with null and false as the other arguments; a folder that can no longer
      // be found ends that branch quietly.
      docs = mDocumentClient.listDocuments(pPath, null, false);
    }
    catch (java.io.FileNotFoundException e) {
      return;
    }
    // A null listing counts as empty; each folder is descended into at once, so the whole root is
    // read depth first before the tree is shown.
    for (int i = 0; docs != null && i < docs.length; i++) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(docs[i]);
      pNode.add(child);
      if (docs[i].isDirectory())
        addChildren(child, folderPath(docs[i]));
    }
  }

  /** The path a folder is listed under: without the slash at its end */
  static String folderPath(DocumentTreeObject pFolder)
  {
    String path = pFolder.getPathname();
    // Only a trailing slash is dropped, and the root is kept: "/pages/" gives "/pages", and "/"
    // stays "/".
    return (path.length() > 1 && path.endsWith("/")) ? path.substring(0, path.length() - 1) : path;
  }

  /** The documents shown, in tree order */
  public List getDocuments()
  {
    List docs = new ArrayList();
    java.util.Enumeration nodes = ((DefaultMutableTreeNode) mTreeModel.getRoot()).preorderEnumeration();
    // Skips the root node, which stands for "/" itself, so that only listed documents are
    // returned.
    nodes.nextElement();
    while (nodes.hasMoreElements())
      docs.add(((DefaultMutableTreeNode) nodes.nextElement()).getUserObject());
    return docs;
  }

  void openSelectedDocument()
  {
    TreePath path = mTree.getSelectionPath();
    if (path == null)
      return;
    DocumentTreeObject doc = (DocumentTreeObject) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    // Folders are not opened; the pathname is looked up again through openDocument.
    if (!doc.isDirectory())
      openDocument(doc.getPathname());
  }

  /** Opens the page pPathname in the page editor and returns its frame, or null. */
  public DynamoPageEditorFrame openDocument(String pPathname)
  {
    // Because the path is looked up again, a document removed since the last refresh produces an
    // error dialog instead of an editor.
    DocumentTreeObject doc = mDocumentClient.getDocument(pPathname);
    if (doc == null || doc.isDirectory()) {
      DevErrorDialog.showErrorDialog(mPanel, "documentBrowserNoDocument", "documentBrowserOpen");
      return null;
    }
    return mPageEditor.showDocumentEditor(doc);
  }

  /** The folder selected in the tree (or the folder of the selected document) */
  String selectedFolder()
  {
    TreePath path = mTree.getSelectionPath();
    if (path == null)
      return "/";
    DocumentTreeObject doc = (DocumentTreeObject) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    // Folder paths are given a trailing '/' so that a file name can be appended; "/pages" gives
    // "/pages/".
    if (doc.isDirectory())
      return doc.getPathname().endsWith("/") ? doc.getPathname() : doc.getPathname() + "/";
    String parent = doc.getParentPathname();
    // For a document, the folder is its parent; a null or empty parent gives the root "/".
    return (parent == null || parent.length() == 0) ? "/" : (parent.endsWith("/") ? parent : parent + "/");
  }

  /** The document templates of the server's modules */
  DocumentTemplate [] getDocumentTemplates()
  {
    List templates = new ArrayList();
    // Prefers the task's own project model and falls back to the global application's.
    ProjectModel model = (getProjectModel() != null) ? getProjectModel() : DevApp.getGlobalApp().getProjectModel();
    Module [] modules = model.getComponentClient().getModules();
    // Null arrays of modules or templates are skipped; the templates keep the order of their
    // modules.
    for (int i = 0; modules != null && i < modules.length; i++) {
      DocumentTemplate [] docs = modules[i].getDocumentTemplates();
      for (int j = 0; docs != null && j < docs.length; j++)
        templates.add(docs[j]);
    }
    return (DocumentTemplate []) templates.toArray(new DocumentTemplate[templates.size()]);
  }

  /** Asks for a template and makes a new document from it. */
  void newDocument()
  {
    DocumentTemplate [] templates = getDocumentTemplates();
    // An empty list shows an error instead of an empty choice dialog.
    if (templates.length == 0) {
      DevErrorDialog.showErrorDialog(mPanel, "documentBrowserNoTemplates", "documentBrowserNew");
      return;
    }
    // The templates serve as the choices, with the first one preselected; cancelling gives null.
    Object template = JOptionPane.showInputDialog(mPanel, DevApp.getResourceString("documentBrowserChooseTemplate"),
                                                  DevApp.getResourceString("documentBrowserNew"),
                                                  JOptionPane.QUESTION_MESSAGE, null, templates, templates[0]);
    if (template == null)
      return;
    DefaultDocumentWizard wizard = new DefaultDocumentWizard();
    wizard.setProjectModel((getProjectModel() != null) ? getProjectModel() : DevApp.getGlobalApp().getProjectModel());
    wizard.setTemplate((DocumentTemplate) template);
    wizard.addPages();
    wizard.showDialog(atg.ui.common.UIUtilities.getFrameAncestor(mPanel));
    // isFinished is read as soon as showDialog returns; an unfinished wizard stops here with
    // nothing written.
    if (!wizard.isFinished())
      return;
    // The picker starts from the selected folder plus the wizard's default name, so "/pages/" and
    // "index.jsp" give "/pages/index.jsp"; a null result stops the creation.
    DocumentTreeObject doc =
      NewDocumentPicker.getDocument(mPanel, null, mDocumentClient, selectedFolder() + wizard.getDefaultName());
    // The page is opened only when createDocument has written it.
    if (doc != null && createDocument(wizard, doc.getPathname()) != null)
      openDocument(doc.getPathname());
  }

  /**
   * Writes the text of the document pWizard defines as the document
   * pPathname; an existing document is only replaced if the user agrees.
   * Returns the new document, or null if none was written.
   */
  public DocumentTreeObject createDocument(DocumentWizard pWizard, String pPathname)
  {
    // Replacing an existing document needs an explicit Yes; any other answer returns null with
    // nothing written.
    if (mDocumentClient.getDocument(pPathname) != null) {
      int answer = DevOptionPane.showConfirmDialog(mPanel, DevApp.getResourceString("documentBrowserReplace") + " " + pPathname,
                                                   DevApp.getResourceString("documentBrowserNew"),
                                                   JOptionPane.YES_NO_OPTION);
      if (answer != JOptionPane.YES_OPTION)
        return null;
    }
    // An IOException from getting, writing to or closing the writer shows an error and returns
    // null.
    try {
      Writer w = mDocumentClient.getDocumentWriter(pPathname);
      w.write(pWizard.getText());
      w.close();
    }
    catch (IOException e) {
      DevErrorDialog.showErrorDialog("documentBrowserWriteException", e);
      return null;
    }
    // The client's listing of the parent folder is refreshed before the tree is rebuilt, so the
    // new document shows in both; the returned object is read back from the client afterwards.
    mDocumentClient.refreshDocument(new DocumentTreeObject(pPathname).getParentPathname());
    refresh();
    return mDocumentClient.getDocument(pPathname);
  }

  public String toString()
  {
    return mTaskName;
  }
}
