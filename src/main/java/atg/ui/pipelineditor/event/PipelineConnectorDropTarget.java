package atg.ui.pipelineditor.event;

import atg.ui.pipelineditor.model.PipelineChainNode;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.editor.SequenceSelection;
import atg.ui.seqeditor.event.ConnectorDropTarget;
import atg.ui.seqeditor.view.Connector;

import java.awt.event.MouseEvent;

//--------------------------------------------------------------------------------
/**
 *  This class allows the sequence editor to handle element drops into a
 *  container.
 */
public class PipelineConnectorDropTarget extends ConnectorDropTarget
{
  /**
   *  DevVersion string and Perforce keystrings
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/event/PipelineConnectorDropTarget.java#2 $$Change: 768647 $";

  //--------------------------------------------------------------------------------
  /**
   *  Creates a new drop target for an sequence connector.
   *
   *@param  pConnector  connector with which the drop target must be associated.
   */
  public PipelineConnectorDropTarget(Connector pConnector,SequenceEditor pEditor,String pMoveCommand,String pCopyCommand,String pSplitCommand)
  {
    super(pConnector,pEditor,pMoveCommand,pCopyCommand,pSplitCommand);
  }
  
  
  //--------------------------------------------------------------------------------
  /**
   *  Called to determine if the drag event will be accepted
   *
   *@param  e  mouse event that will be examined
   *@return    true if the drag can continue, or false to cancel.
   */
  protected boolean acceptsDrag(MouseEvent e)
  {
    // A multi-node selection is refused when its first node is a pipeline chain node. Only that
    // first node is checked. Single selections and all other cases fall through to the base class
    // rules, which can still refuse the drag.
    SequenceSelection ss = getSequenceEditor().getSequenceSelection();

    // **** if more than one node selected **********************************
    if(ss.getLength() > 1)
    {
      
      // Check to make sure that it is not a selection that includes a pipeline chain node
      Object firstNode = ss.getChildAt(ss.getStartIndex());

      // if it's a pipeline chain node in a selection of more than one then don't accept the drag      
      if (firstNode instanceof PipelineChainNode)
        return false;
    }
    
    // Reached for single selections and for multi-node selections that do not start with a chain
    // node.
    return super.acceptsDrag(e);
  }
}
