/*
 * Shows an outline tree of a wrapper document's tag elements. setDocument moves the listener
 * registration from the old document to the new one and rebuilds the tree. Every later
 * elementUpdated event rebuilds the whole model from the document's root element, and that work
 * always runs on the event dispatch thread. The root node stays hidden, and every row is expanded
 * after each rebuild. Call dispose so the document no longer holds this tree as a listener.
 */
package atg.ui.document.sgmleditor;

import atg.ui.document.event.SGMLDocumentEvent;
import atg.ui.document.event.SGMLDocumentListener;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The outline of a page: a tree of its SGML elements (tags, not text),
 * rebuilt each time the document is reparsed.
 */
public class SGMLElementTree extends JTree implements SGMLDocumentListener
{
  EditorComponent mEditor;
  SGMLWrapperDocument mDocument;
  Document mTextDocument;

  public SGMLElementTree(EditorComponent pEditor)
  {
    super(new DefaultTreeModel(new DefaultMutableTreeNode()));
    mEditor = pEditor;
    setRootVisible(false);
    setShowsRootHandles(true);
  }

  /**
   * Shows the elements of pDocument, whose text pTextDocument holds, and
   * follows its reparses.
   */
  public void setDocument(SGMLWrapperDocument pDocument, Document pTextDocument)
  {
    if (mDocument != null)
      mDocument.removeSGMLDocumentListener(this);
    mDocument = pDocument;
    mTextDocument = pTextDocument;
    if (mDocument != null)
      mDocument.addSGMLDocumentListener(this);
    rebuild();
  }

  /**
   * The model root is replaced rather than patched. The loop reads getRowCount again on every
   * pass, so rows revealed by an expansion are expanded too, and the full depth of the tree opens.
   */
  void rebuild()
  {
    DefaultMutableTreeNode root = (mDocument == null) ?
      new DefaultMutableTreeNode() : new SGMLElementTreeNode(mDocument.getRootSGMLElement());
    ((DefaultTreeModel) getModel()).setRoot(root);
    for (int i = 0; i < getRowCount(); i++)
      expandRow(i);
  }

  public void elementUpdated(SGMLDocumentEvent e)
  {
    // Swing models must be changed on the event dispatch thread, so an event that arrives from any
    // other thread is deferred to it.
    if (SwingUtilities.isEventDispatchThread())
      rebuild();
    else
      SwingUtilities.invokeLater(new Runnable() {
          public void run() { rebuild(); }
        });
  }

  public void elementInvalidated(SGMLDocumentEvent e)
  {
  }

  /** Stops following the document. */
  public void dispose()
  {
    if (mDocument != null)
      mDocument.removeSGMLDocumentListener(this);
    mDocument = null;
    mTextDocument = null;
  }
}
