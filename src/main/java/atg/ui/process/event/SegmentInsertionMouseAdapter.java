/*
 * Sets up an insertion strip so that a mouse press adds a segment to the process root at the
 * strip's current insertion index, using the editor kept in mEditor.
 */
package atg.ui.process.event;

import atg.ui.process.editor.ProcessEditor;
import atg.ui.process.model.ProcessRootNode;
import atg.ui.seqeditor.event.InsertionStripMouseAdapter;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.InsertionStripContainer;
import atg.ui.seqeditor.view.SequenceableNodeView;

import java.awt.event.MouseEvent;

/**
 * Segment insert point mouse adapter.
 * */
public class SegmentInsertionMouseAdapter
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/SegmentInsertionMouseAdapter.java#2 $$Change: 768666 $";
  ProcessEditor                mEditor;
  private InsertionStripMouseAdapter           mInsertionStripAdapter;

  /**
   * Creates a new SegmentInsertionMouseAdapter.
   **/
  public SegmentInsertionMouseAdapter(ProcessEditor pEditor, InsertionStripContainer pPanel)
  {
    mEditor = pEditor;    
    mInsertionStripAdapter = new InsertionStripMouseAdapter(pPanel) {
      public static final String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/SegmentInsertionMouseAdapter.java#2 $$Change: 768666 $";
        public void mousePressed(MouseEvent e)
        {
          InsertionStripContainer panel = getInsertionStripContainer(); 
          int index = panel.getInsertionIndex();
		  // A segment is added only when an insertion point is active (index 0 or more) and the
		  // container is a node view whose node is a ProcessRootNode; any other host is ignored.
		  if (index >= 0 && panel instanceof SequenceableNodeView) {
            SequenceableNode host = ((SequenceableNodeView)panel).getSequenceableNode();
            if(host instanceof ProcessRootNode)
              mEditor.getTask().addSegment((ProcessRootNode)host, index);
		  }
          // The reset to -1 and the selection clear run on every press, whether or not a segment
          // was added.
          panel.setInsertionIndex(-1);
          mEditor.clearSelection();
        }
      };  
  }
}
