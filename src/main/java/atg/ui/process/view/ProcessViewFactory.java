/*
 * Chooses a view class for each process node by its type and builds each view and connector with a
 * mouse adapter that gets the editor. The checks run from the most specific type down, and the
 * first one that matches decides the view. Node types with no match fall back to a plain label
 * panel.
 */
package atg.ui.process.view;

import atg.ui.process.editor.ProcessEditor;
import atg.ui.process.event.BranchPanelMouseAdapter;
import atg.ui.process.event.EditableSegmentPanelMouseAdapter;
import atg.ui.process.event.EventViewMouseAdapter;
import atg.ui.process.event.ProcessForkPanelMouseAdapter;
import atg.ui.process.event.ProcessNodeConnectorMouseAdapter;
import atg.ui.process.event.ProcessNodeViewMouseAdapter;
import atg.ui.process.model.ProcessExpressionNode;
import atg.ui.process.model.SegmentNode;
import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.JumpNode;
import atg.ui.seqeditor.model.SequenceNode;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.expression.ExpressionNode;
import atg.ui.seqeditor.view.Connector;
import atg.ui.seqeditor.view.ForkPanel;
import atg.ui.seqeditor.view.JumpView;
import atg.ui.seqeditor.view.NodeLabelPanel;
import atg.ui.seqeditor.view.SequencePanel;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.ViewFactory;
import atg.ui.seqeditor.view.expression.ExpressionView;

/**
 * Creates the views of the nodes of a process and hooks up their mouse adapters.
 */
public class ProcessViewFactory
  implements ViewFactory
{
  private ProcessEditor mEditor;

  public ProcessViewFactory(ProcessEditor pEditor)
  {
    mEditor = pEditor;
  }

  public ProcessEditor getProcessEditor()
  {
    return mEditor;
  }

  public SequenceableNodeView createNodeView(SequenceableNode pNode)
  {
    // Segments are checked first, so they get an editable titled panel and never reach the plain
    // sequence case further down.
    if (pNode instanceof SegmentNode) {
      EditableSegmentPanel panel = new EditableSegmentPanel((SegmentNode)pNode, this);
      // The adapter is built from the editor and the panel and is not kept here.
      new EditableSegmentPanelMouseAdapter(mEditor, panel);
      return panel;
    }
    // Must come before the plain ExpressionNode check, or process expressions would get a view
    // with no mouse adapter.
    if (pNode instanceof ProcessExpressionNode) {
      ExpressionView view = new ExpressionView(mEditor, (ExpressionNode)pNode);
      // Event nodes get the event adapter; all other process expressions get the general node
      // adapter.
      if (((ProcessExpressionNode)pNode).isEvent())
        new EventViewMouseAdapter(mEditor, view);
      else
        new ProcessNodeViewMouseAdapter(mEditor, view);
      return view;
    }
    if (pNode instanceof ExpressionNode)
      return new ExpressionView(mEditor, (ExpressionNode)pNode);
    if (pNode instanceof ForkNode) {
      ForkPanel panel = new ForkPanel((ForkNode)pNode, this);
      new ProcessForkPanelMouseAdapter(mEditor, panel);
      return panel;
    }
    if (pNode instanceof BranchNode) {
      BranchPanel panel = new BranchPanel((BranchNode)pNode, this);
      new BranchPanelMouseAdapter(mEditor, panel);
      return panel;
    }
    if (pNode instanceof JumpNode) {
      JumpView view = new JumpView(mEditor, (JumpNode)pNode);
      new ProcessNodeViewMouseAdapter(mEditor, view);
      return view;
    }
    // Reached only by sequences that are not segments or branches; these get no mouse adapter.
    if (pNode instanceof SequenceNode)
      return new SequencePanel(pNode, this);
    // Any other node type is shown as a label with no mouse handling.
    return new NodeLabelPanel(pNode);
  }

  public Connector createConnector(SequenceableNode pParentNode,
                                   SequenceableNode pLeftNode,
                                   SequenceableNode pRightNode)
  {
    ProcessNodeConnector connector = new ProcessNodeConnector(pParentNode, pLeftNode, pRightNode);
    // Every connector gets its own adapter with the same editor.
    new ProcessNodeConnectorMouseAdapter(mEditor, connector);
    return connector;
  }
}
