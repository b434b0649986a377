package atg.ui.pipelineditor.editor;

import atg.ui.pipelineditor.model.GoToNode;
import atg.ui.pipelineditor.model.PipelineChainNode;
import atg.ui.pipelineditor.model.PipelineChainPropertyNode;
import atg.ui.pipelineditor.model.PipelineLinkNode;
import atg.ui.pipelineditor.model.TransitionNode;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.model.StopNode;

//--------------------------------------------------------------------------------
/**
 *  This interface extends the SequenceEditor interface with methods
 *  specific to pipeline editing.
 */
public interface PipelineEditor extends SequenceEditor
{

  /**
   *  DevVersion string and Perforce keystrings
   */
  static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/editor/PipelineEditor.java#2 $$Change: 768647 $";

  //--------------------------------------------------------------------------------
  /**
   *  Creates a node for the Pipeline file.
   *
   *@return    a PipelineChainNode
   */
  public PipelineChainNode createPipelineChainNode() ;


  //--------------------------------------------------------------------------------
  /**
   *  Creates a PipelineChainPropertyNode node for the pipeline file.
   *
   *@return    a Property node for a pipeline
   */
  public PipelineChainPropertyNode createPipelineChainPropertyNode() ;


  //--------------------------------------------------------------------------------
  /**
   *  Creates a node for the pipeline file.
   *
   *@return    a PipelineLinkNode
   */
  public PipelineLinkNode createPipelineLinkNode() ;


  //--------------------------------------------------------------------------------
  /**
   *  Checks whether a pipeline chain with the given name exists.
   *
   *@param  pChainName  Name of the pipeline chain to look for.
   *@return             true if a chain with that name already exists.
   */
  public boolean hasPipelineChain(String pChainName) ;


  //--------------------------------------------------------------------------------
  /**
   *  Checks whether types of aspects of this pipeline should be displayed.
   *
   *@return    Returns the verbose flag.
   */
  public boolean isVerbose() ;


  //--------------------------------------------------------------------------------
  /**
   *  Creates a default Transition
   *
   *@param  pLevel  The level where this transaction takes place.
   *@return         TransitionNode
   */
  public TransitionNode createTransitionNode(int pLevel) ;


  //----------------------------------------------------------------------------
  /**
   *  Creates a default GoToNode.
   *
   *@return    GoToNode
   */
  public GoToNode createGoToNode() ;


  //----------------------------------------------------------------------------
  /**
   *  Creates a default StopNode.
   *
   *@return    StopNode
   */
  public StopNode createStopNode() ;
}
