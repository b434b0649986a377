/*
 * Shows one branch of a fork as a sequence panel. The panel itself receives the branch's mouse
 * events, which is where ProcessViewFactory attaches a BranchPanelMouseAdapter.
 */
package atg.ui.process.view;

import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.view.SequencePanel;
import atg.ui.seqeditor.view.ViewFactory;

import java.awt.Component;

/**
 * The view of one branch of a fork: the sequence of its nodes.
 */
public class BranchPanel
  extends SequencePanel
{
  public BranchPanel(BranchNode pNode, ViewFactory pViewFactory)
  {
    super(pNode, pViewFactory);
  }

  /**
   * The component that takes the mouse events of the branch as a whole: the panel itself.
   */
  public Component getEndpoint()
  {
    return this;
  }
}
