package atg.ui.pipelineditor.view;

import atg.ui.expreditor.Expression;
import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.pipelineditor.editor.PipelineEditor;
import atg.ui.pipelineditor.event.PipelineViewMouseAdapter;
import atg.ui.pipelineditor.expression.PipelinePropertyFinder;
import atg.ui.pipelineditor.model.PipelineChainPropertyNode;
import atg.ui.pipelineditor.model.PipelineableNode;
import atg.ui.seqeditor.model.expression.ExpressionNode;
import atg.ui.seqeditor.view.NodeLabelPanel;
import atg.ui.seqeditor.view.SequenceableView;
import atg.ui.seqeditor.view.expression.ExpressionDetailEditor;
import atg.ui.seqeditor.view.expression.ExpressionView;

import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The view for the first node in a pipeline chain.  This is a view for the
 * "dummy" first node in a pipeline chain which is used to edit the link
 * properties for the pipeline chain.
 */
public class PipelineChainLabelView extends ExpressionView
  implements PipelineConstants
{
  //-------------------------------------
  /**
   * The class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/view/PipelineChainLabelView.java#2 $$Change: 768647 $";

  private static final Border LABEL_BORDER =
    BorderFactory.createEmptyBorder(4, 6, 4, 4);

  public PipelineChainLabelView(PipelineEditor pEditor,
                                PipelineChainPropertyNode pPropertyNode)
  {
    // Set up the node and the components using the superclass' constructor
    super(pEditor, pPropertyNode);

    // The inner listener is not stored. Its constructor reaches this view through
    // PipelineChainLabelView.this.
    new LabelViewMouseListener();
  }

  // Selection state 2 is shown as selection state 1
  public void setSelected(int pSelected)
  {
    // State 2 is shown as state 1, so the chain's first node never gets state 2 styling; any other
    // value passes through.
    if (pSelected == PARENT_SELECTED)
      pSelected = SELECTED;

    super.setSelected(pSelected);
  }

  /**
   * Creates the component that displays the collapsed node.  Does this by
   * creating a NodeLabelPanel with a label border.
   */
  public SequenceableView createClosedView()
  {
    NodeLabelPanel panel = new NodeLabelPanel(getSequenceableNode());
    // The border insets are 4 top, 6 left, 4 bottom and 4 right.
    panel.setBorder(LABEL_BORDER);
    return panel;
  }

  /**
   * Creates the component that displays the open node.
   */
  public ExpressionDetailEditor createDetailEditor()
  {
    return (ExpressionDetailEditor)EXPRESSION_EDITOR_TEMPLATE.createContext().getElement("Editor");
  }

  /**
   * Called by the graph editor when something in the expression has changed
   */
  public void graphNodeChanged()
  {
    super.graphNodeChanged();

    // Handle the name
    String name = (String)PipelinePropertyFinder.findValue(getExpression(), "pipeline-chain-name");
    // Only a non-null name is trimmed; a null name is passed to setChainName as null.
    if (name != null)
      name = name.trim();

    getPropertyNode().setChainName(name, false);
  }

  // Returns the expression
  Expression getExpression()
  {
    return ((ExpressionNode)getSequenceableNode()).getExpression();
  }

  PipelineChainPropertyNode getPropertyNode()
  {
    return (PipelineChainPropertyNode)getSequenceableNode();
  }
  // end of methods

  //-------------------------------------
  /**
   * A class to override the Controller to set up the tool tip text
   */
  class LabelViewMouseListener extends PipelineViewMouseAdapter
  {
    //-------------------------------------
    LabelViewMouseListener()
    {
      // The outer view's constructor has already finished super(), so getSequenceEditor() can be
      // called here.
      super(PipelineChainLabelView.this.getSequenceEditor(),
            PipelineChainLabelView.this, "PipelineChainPopup");
    }
    //-------------------------------------
    // This is overridden to include verbose information when necessary
    protected String getExtraToolTipText()
    {
      // The property node must also be a PipelineableNode, or this cast throws.
      String headLink = ((PipelineableNode)PipelineChainLabelView.this.getPropertyNode()).getDestination();
      // Both a null and an empty head link add no extra tool tip text.
      if (headLink == null || headLink.length() <= 0)
        return null;

      // The head link fills {0} of VERBOSE_MODE_HEADLINK.
      return MessageFormat.format(VERBOSE_MODE_HEADLINK, headLink);
    }
    //-------------------------------------
    protected SequenceableView getSelectableView()
    {
      // Selection goes to the parent container rather than to this label. The parent must be a
      // SequenceableView or the cast throws.
      return (SequenceableView)PipelineChainLabelView.this.getParent();
    }

    //-------------------------------------
    protected SequenceableView getHighlightableView()
    {
      // Highlighting targets the same parent view as selection.
      return getSelectableView();
    }
  }
  // end of nested class

} // end of class


/* TAG SUMMARY:

Class Name:
PipelineChainLabelView

Synopsis:
The view for the first node in a pipeline chain.  This is a view for the
"dummy" first node in a pipeline chain which is used to edit the link
properties for the pipeline chain.  It is very similar to ExpressionView.

*/
