/*
 * Shows a segment as a sequence panel inside a titled border. The title is set when the panel is
 * built and again on every graph node change, so a renamed segment updates its border.
 */
package atg.ui.process.view;

import atg.ui.process.model.SegmentNode;
import atg.ui.seqeditor.view.SequencePanel;
import atg.ui.seqeditor.view.ViewFactory;

import java.awt.Component;

import javax.swing.BorderFactory;

/**
 * The view of a segment: the sequence of its nodes under a border titled with the segment's
 * name.
 */
public class EditableSegmentPanel
  extends SequencePanel
{
  public EditableSegmentPanel(SegmentNode pNode, ViewFactory pViewFactory)
  {
    super(pNode, pViewFactory);
    updateTitle();
  }

  public void graphNodeChanged()
  {
    // The title is updated before the superclass handles the change, so anything the superclass
    // does afterwards already sees the new border.
    updateTitle();
    super.graphNodeChanged();
  }

  private void updateTitle()
  {
    String name = ((SegmentNode)getSequenceableNode()).getSegmentName();
    // A segment with no name gets an empty title instead of a null one.
    setBorder(BorderFactory.createTitledBorder(name == null ? "" : name));
  }

  /**
   * The component that takes the mouse events of the segment: the panel itself.
   */
  public Component getMouseTarget()
  {
    return this;
  }
}
