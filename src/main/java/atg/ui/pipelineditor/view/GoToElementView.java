package atg.ui.pipelineditor.view;

import atg.ui.expreditor.Expression;
import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.pipelineditor.event.PipelineViewMouseAdapter;
import atg.ui.pipelineditor.expression.PipelinePropertyFinder;
import atg.ui.pipelineditor.model.GoToNode;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.model.expression.ExpressionNode;
import atg.ui.seqeditor.view.SequenceableView;
import atg.ui.seqeditor.view.expression.ExpressionDetailEditor;
import atg.ui.seqeditor.view.expression.ExpressionView;

/**
 * The view for the "go to element" jump command.  This is very simple, since it
 * is actually a subclass of ExpressionView.  The only reason for this class is
 * to change the collapsed view so that it shows a GoToLabel, which changes
 * colors when there are validation errors.
 */
public class GoToElementView extends ExpressionView
  implements PipelineConstants
{
  //-------------------------------------
  /**
   * The class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/view/GoToElementView.java#2 $$Change: 768647 $";

  /**
   * Creates a new GoToElementView node.
   */
  public GoToElementView(SequenceEditor pEditor, GoToNode pNode)
  {
    super(pEditor, pNode);
    // The adapter is not stored, so any link it keeps to this view must be made inside its own
    // constructor.
    new PipelineViewMouseAdapter(pEditor, this, "PipelineChainPopup");
  }

  /**
   * Creates the component that displays the collapsed node.  Does this by
   * creating a GoToLabel component.
   */
  public SequenceableView createClosedView()
  {
    // The collapsed view is a GoToLabel so that the jump node turns red when it has validation
    // errors.
    return new GoToLabel(getSequenceableNode());
  }

  /**
   * Called by the graph editor when something in the expression has changed
   */
  public void graphNodeChanged()
  {
    super.graphNodeChanged();

    // Handle the destination that is being set
    String destination = (String)PipelinePropertyFinder.findValue(getExpression(), "destination-processor");
    // Only a non-null destination is trimmed; null passes through to the node unchanged. For
    // example, " next " becomes "next", and "   " becomes an empty string, not null.
    if (destination != null)
      destination = destination.trim();

    // This runs after super.graphNodeChanged(), so the expression has already been handled by the
    // superclass.
    getJumpNode().setDestinationProcessor(destination, false);
  }

  /**
   * Creates the component that displays the open node.
   */
  public ExpressionDetailEditor createDetailEditor()
  {
    return (ExpressionDetailEditor)EXPRESSION_EDITOR_TEMPLATE.createContext().getElement("Editor");
  }

  // Returns the expression
  Expression getExpression()
  {
    // The node must be an ExpressionNode, or this cast throws ClassCastException.
    return ((ExpressionNode)getSequenceableNode()).getExpression();
  }

  /**
   * getJumpNode return the jump node
   */
  GoToNode getJumpNode()
  {
    // The constructor only accepts a GoToNode, so this cast holds for the node passed in.
    return (GoToNode)getSequenceableNode();
  }
  // end of methods

} // end of class


/* TAG SUMMARY:

Class Name:
GoToElementView

Synopsis:
The view for the "go to element" jump command.  This is very simple, since it
is actually a subclass of ExpressionView.  The only reason for this class is
to change the collapsed view so that it shows a GoToLabel, which changes
colors when there are validation errors.

*/
