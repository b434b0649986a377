/*
 * Shows the editor's document as a scrollable tree of elements and links tree activity back to the
 * editor and its frame. A change of tree selection asks the frame to edit the newly selected
 * element. Releasing the mouse selects that element's text range in the editor and returns focus
 * there. setDocument fills the tree, and dispose detaches the two listeners the constructor
 * registered before disposing the tree.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class SGMLOutlineView extends JPanel
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/SGMLOutlineView.java#2 $$Change: 768621 $";

  // Variables
  private SGMLWrapperDocument       mDocument;
  private SGMLElementTree           mTree;

  private EditorComponent mEditor;
  private DynamoPageEditorFrame mFrame;
 
  private ElementSelectionListener mElementSelectionListener;  
  private MouseAdapter mMouseAdapter;

  /**
   * The frame and editor are stored before the tree is built because the tree is created around
   * the editor and both listeners read these fields when events arrive.
   */
  public SGMLOutlineView(DynamoPageEditorFrame frame, EditorComponent editor)
  {
    mFrame = frame;
    mEditor = editor;

    setLayout(new BorderLayout());

    mTree = new SGMLElementTree(mEditor);
    mElementSelectionListener = new ElementSelectionListener();
    mTree.addTreeSelectionListener(mElementSelectionListener);

    mMouseAdapter= new MouseAdapter()
                      {
                        public void mouseReleased(MouseEvent e) {
                          // Acts on the node selected last, so a release with nothing selected
                          // does nothing; the node's user object must be a text Element for the
                          // cast to succeed.
                          Object obj = mTree.getLastSelectedPathComponent();
                          if ( obj != null )
                          {
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
                            Element elem = (javax.swing.text.Element) node.getUserObject();
                            // Setting the caret to the start and then moving it to the end selects
                            // the element's whole range; for example, offsets 10 and 42 select 32
                            // characters with the anchor at 10.
                            mEditor.setCaretPosition(elem.getStartOffset());
                            mEditor.moveCaretPosition(elem.getEndOffset());
                            mFrame.setFocusOnEditor();
                            mFrame.setStatusMessage();
                          }
                        }
                       };
    mTree.addMouseListener(mMouseAdapter);
    add("Center", UIUtilities.createScrollPane(mTree));
  }

  public void cleanup()
  {
    // Only the frame reference is dropped here; the tree and its listeners stay attached until
    // dispose.
    mFrame = null;
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(40, 40);
  }

  public void setDocument(SGMLWrapperDocument docName)  
  {
    mDocument = docName;
    // The tree gets both the wrapper document and the editor's own document, and the wrapper is
    // also kept in this view.
    mTree.setDocument(docName, mEditor.getDocument());
  }
  
  public void addTreeSelectionListener(TreeSelectionListener l)
  {
    mTree.addTreeSelectionListener(l);
  }

  public void removeTreeSelectionListener(TreeSelectionListener l)
  {
    mTree.removeTreeSelectionListener(l);
  }

  public void dispose()
  { 
    // The null check lets dispose run even when no tree is present.
    if (null != mTree)
    {
        mTree.removeTreeSelectionListener(mElementSelectionListener);
        mTree.removeMouseListener(mMouseAdapter);
        mTree.dispose();
    }
  }
  
  class ElementSelectionListener implements TreeSelectionListener
  {
     public void valueChanged(TreeSelectionEvent e) 
     {
        TreePath path = e.getPath();
        TreePath oldPath = e.getOldLeadSelectionPath();

        // A change whose new and previous lead paths end at the same node is ignored, so
        // reselecting the current element does not ask the frame to edit it again.
        if (oldPath != null && path != null)
            {
                if (path.getLastPathComponent() == oldPath.getLastPathComponent())
                    {
                        return;
                    }
            }

        // The selected node must be an SGMLElementTreeNode holding an SGMLElement, or the casts
        // throw.
        SGMLElementTreeNode node = (SGMLElementTreeNode)(e.getPath().getLastPathComponent());
        mFrame.editElement( (SGMLElement)node.getUserObject() );
     }
  }  

  // Debugging code for testing -- provided a reference to
  // a SGMLElement, allow the user to dump it
  class DumpAction extends AbstractAction
  {
    SGMLElement mElement;

    public DumpAction(SGMLElement elem)
    {
      super("Dump");
      mElement = elem;
    }

    /**
     * Prints the element's structure to standard output from indent level zero; the element must
     * be an AbstractDocument.AbstractElement.
     */
    public void actionPerformed(ActionEvent evt)
    {
      ((AbstractDocument.AbstractElement)mElement).dump(System.out, 0);
    }
  }
}
