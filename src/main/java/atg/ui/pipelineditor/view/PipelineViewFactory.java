/*
 * Maps each node of a pipeline chain model to the view that draws it, and makes the connectors
 * drawn between nodes. Every view except the generic fallback receives either this factory or the
 * editor. Container panels get the factory so they can build the views of their own children
 * through it.
 */
package atg.ui.pipelineditor.view;

import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.pipelineditor.editor.PipelineEditor;
import atg.ui.pipelineditor.event.PipelineViewMouseAdapter;
import atg.ui.pipelineditor.model.GoToNode;
import atg.ui.pipelineditor.model.PipelineChainNode;
import atg.ui.pipelineditor.model.PipelineChainPropertyNode;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.SequenceNode;
import atg.ui.seqeditor.model.expression.ExpressionNode;
import atg.ui.seqeditor.view.Connector;
import atg.ui.seqeditor.view.ForkPanel;
import atg.ui.seqeditor.view.SequencePanel;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.ViewFactory;
import atg.ui.seqeditor.view.expression.ExpressionDetailEditor;
import atg.ui.seqeditor.view.expression.ExpressionView;

//--------------------------------------------------------------------------------
/**
 * Creates the views of a pipeline chain's nodes for a pipeline editor.
 */
public class PipelineViewFactory implements ViewFactory
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * The editor handed to the views and to the mouse adapter of each link view.
   */
  private PipelineEditor mEditor;

  //--------------------------------------------------------------------------------
  public PipelineViewFactory(PipelineEditor pEditor)
  {
    mEditor = pEditor;
  }

  //--------------------------------------------------------------------------------
  public PipelineEditor getPipelineEditor()
  {
    return mEditor;
  }

  //--------------------------------------------------------------------------------
  public SequenceableNodeView createNodeView(SequenceableNode pNode)
  {
    // The tests run in order, with the pipeline-specific types before the generic expression, fork
    // and sequence types. A node that matches several tests gets the view of the first one.
    if (pNode instanceof PipelineChainNode)
      return new PipelineChainPanel((PipelineChainNode)pNode, this);
    if (pNode instanceof PipelineChainPropertyNode)
      return new PipelineChainLabelView(mEditor, (PipelineChainPropertyNode)pNode);
    if (pNode instanceof GoToNode)
      return new GoToElementView(mEditor, (GoToNode)pNode);
    if (pNode instanceof ExpressionNode)
    {
      // a link opens in the pipeline's own detail editor, which lets its processor change
      ExpressionView view = new ExpressionView(mEditor, (ExpressionNode)pNode) {
        public ExpressionDetailEditor createDetailEditor() {
          // Each call creates a new context from the template and returns its "Editor" element, so
          // a view gets a fresh detail editor rather than a shared one.
          return (ExpressionDetailEditor)PipelineConstants.EXPRESSION_EDITOR_TEMPLATE.createContext().getElement("Editor");
        }
      };
      // The adapter gets the editor, the view and the name of the pop-up menu to use. Its
      // reference is not kept here.
      new PipelineViewMouseAdapter(mEditor, view, "PipelineChainPopup");
      return view;
    }
    if (pNode instanceof ForkNode)
      return new ForkPanel((ForkNode)pNode, this);
    if (pNode instanceof SequenceNode)
      return new SequencePanel(pNode, this);
    // Any node type not matched above is drawn as a plain label.
    return new PipelineLabel(pNode);
  }

  //--------------------------------------------------------------------------------
  /**
   * Callers pass the parent node first, then the nodes on the left and the
   * right of the connector (either may be null).
   */
  public Connector createConnector(SequenceableNode pParentNode,
                                   SequenceableNode pLeftNode,
                                   SequenceableNode pRightNode)
  {
    // The three nodes are handed on in the same order they were received.
    return new PipelineConnector(pParentNode, pLeftNode, pRightNode);
  }
}
