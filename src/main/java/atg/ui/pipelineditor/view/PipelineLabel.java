package atg.ui.pipelineditor.view;

import atg.ui.common.DevLabel;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.SequenceableNodeViewImpl;

import java.awt.BorderLayout;

/**
 * This is a quick way to get a SequenceableNodeViewImpl that display the
 * input node simply as a label using the display name and icon.
 */
public class PipelineLabel extends SequenceableNodeViewImpl
{
  //-------------------------------------
  /**
   * The class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/view/PipelineLabel.java#2 $$Change: 768647 $";

  protected DevLabel mLabel;

  public PipelineLabel(SequenceableNode pNode)
  {
    super(pNode);
  }

  // Create the label
  protected void createComponents()
  {
    // Set up our layout
    setLayout(new BorderLayout());
    // The label is transparent by default; GoToLabel makes itself opaque to show a background.
    setOpaque(false);
    // The text starts null and is filled in by graphNodeChanged.
    mLabel = new DevLabel((String)null);
    // This is the same registered "sequenceFont" that GoToLabel reads when it builds its HTML.
    mLabel.setFont("sequenceFont");
    add(mLabel, BorderLayout.CENTER);
  }

  // Called internally when the node changes, and also when the object is first created
  public void graphNodeChanged()
  {
    SequenceableNode node = getSequenceableNode();
    // Any non-null value, even an empty one, selects ERROR_COLOR.
    if (node.getValidationExceptions() != null)
      mLabel.setForeground(ERROR_COLOR);
    else
      mLabel.setForeground(TEXT_COLOR);

    mLabel.setText(node.getDisplayName());
    mLabel.setIcon(node.getIcon());
  }
  // end of methods

} // end of class


/* TAG SUMMARY:

Class Name:
PipelineLabel

Synopsis:
This is a quick way to get a SequenceableNodeViewImpl that display the
input node simply as a label using the display name and icon.

*/
