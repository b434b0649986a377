/*
 * Translates tree-model events into updates of the editor's node views. Each handler looks up the
 * view for the event's path through the editor and refreshes that view or its child views. It then
 * calls the abstract validateAfterChange, passing false for content changes and true for inserts,
 * removals and structure changes. Inserts and removals are ignored when the path's view is not a
 * container.
 */
package atg.ui.seqeditor.model;

import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.SequenceableNodeViewContainer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public abstract class SequenceModelListener 
  implements TreeModelListener {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/SequenceModelListener.java#2 $$Change: 768621 $";
  
  private SequenceEditor mEditor;

  public SequenceModelListener( SequenceEditor pEditor ) {
    mEditor = pEditor;
  }

  public void treeNodesChanged(TreeModelEvent e) {
    TreePath            p = e.getTreePath();
    SequenceableNodeView v = mEditor.getViewForPath(p);

    // A missing view means the view tree is out of step with the model, so the handler fails
    // instead of continuing.
    if ( v == null )
      throw new RuntimeException("Couldn't locate view for path: "+p);

    int[] kids = e.getChildIndices();

    // Null child indices mean the event concerns the path's own node, so only its view refreshes;
    // listed children are refreshed only through a container view.
    if ( kids == null )
      v.graphNodeChanged(); //model changed event
    else if ( v instanceof SequenceableNodeViewContainer ) {
      SequenceableNodeViewContainer container = (SequenceableNodeViewContainer) v;

      for ( int i = 0; i < kids.length; i++ ) {
        container.getSequenceableNodeView(kids[i]).graphNodeChanged();
      }
    }

    validateAfterChange(p,false);
  }

  public void treeNodesInserted(TreeModelEvent e) {
    TreePath p = e.getTreePath();
    SequenceableNodeView v = mEditor.getViewForPath(p);

    if ( v == null )
      throw new RuntimeException("Couldn't locate view for path: "+p);

    if ( !(v instanceof SequenceableNodeViewContainer) )
      return; // not a mutating operation

    final SequenceableNodeViewContainer container = (SequenceableNodeViewContainer) v;
    SequenceableNode node = (SequenceableNode) p.getLastPathComponent();
    int[]            kids = e.getChildIndices();

    // The inserted nodes are read from the model, which already holds them, and each is handed to
    // the container at its new index.
    for ( int i = 0; i < kids.length; i++ ) 
      container.nodeInserted((SequenceableNode) node.getChildAt(kids[i]),kids[i]);

    validateAfterChange(p,true);

    // scroll the inserted node into view
    final JComponent                    child     = (JComponent) container.getSequenceableNodeView(kids[0]);
    final JComponent                    parent    = (JComponent) v;

    SwingUtilities.invokeLater(new Runnable() { 
                                 public void run() { 
                                   parent.scrollRectToVisible(child.getBounds());
                                 }
                               });
  }

  public void treeNodesRemoved(TreeModelEvent e) {
    TreePath p = e.getTreePath();
    SequenceableNodeView v = mEditor.getViewForPath(p);

    if ( v == null )
      throw new RuntimeException("Couldn't locate view for path: "+p);

    if ( v instanceof SequenceableNodeViewContainer ) {
      SequenceableNodeViewContainer container = (SequenceableNodeViewContainer) v;
      int[]            kids = e.getChildIndices();

      // Indices are removed from highest to lowest so each removal leaves the remaining indices
      // valid: for [1, 3], 3 goes first, then 1.
      for ( int i = kids.length-1; i >= 0; i-- ) 
        container.nodeRemoved(kids[i]);
    }
    else
      return; // not a mutating operation

    // Selection is cleared because selected nodes may have just been removed.
    mEditor.clearSelection();

    validateAfterChange(p,true);
  }

  public void treeStructureChanged(TreeModelEvent e) {
    TreePath p = e.getTreePath();
    SequenceableNodeView v = mEditor.getViewForPath(p);

    if ( v == null )
      throw new RuntimeException("Couldn't locate view for path: "+p);

    v.graphModelChanged();
    mEditor.clearSelection();

    validateAfterChange(p,true);
  }

  public abstract void validateAfterChange( TreePath pPath,
                                            boolean  pStructural );

}
