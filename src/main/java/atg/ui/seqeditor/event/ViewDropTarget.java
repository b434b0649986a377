/*
 * A drop target that is one whole view: dragEnter records the dragger, and on enter and each move
 * the view shows feedback highlighting when acceptsDrag allows the drop. On drop the highlight is
 * cleared and doDrag runs only if the drag is still accepted. The dragger is held only while a
 * drag is over the view.
 */
package atg.ui.seqeditor.event;

import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.view.SequenceableView;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * A drop target that is a whole view: the view is highlighted while a drag
 * it accepts is over it, and the drop is done by the subclass.
 */
public abstract class ViewDropTarget implements DropTarget
{
  private SequenceableView mView;
  private Dragger mDragger;

  public ViewDropTarget(SequenceableView pView)
  {
    mView = pView;
  }

  public SequenceableView getView()
  {
    return mView;
  }

  /** The dragger of the drag in progress over this target, or null. */
  public Dragger getDragger()
  {
    return mDragger;
  }

  /** Whether the drag in progress may be dropped here. */
  protected abstract boolean acceptsDrag(MouseEvent e);

  /** Drop the drag in progress here. */
  protected abstract void doDrag(MouseEvent e);

  public void dragEnter(Dragger pDragger, Point pPoint, MouseEvent e)
  {
    mDragger = pDragger;
    // Acceptance is checked anew on every enter and move, since the modifiers in the event can
    // change during the drag.
    mView.setHighlighted(acceptsDrag(e) ? SequenceConstants.HIGHLIGHT_FEEDBACK : SequenceConstants.HIGHLIGHT_NONE);
  }

  public void dragOver(Point pPoint, MouseEvent e)
  {
    mView.setHighlighted(acceptsDrag(e) ? SequenceConstants.HIGHLIGHT_FEEDBACK : SequenceConstants.HIGHLIGHT_NONE);
  }

  public void dragExit()
  {
    mView.setHighlighted(SequenceConstants.HIGHLIGHT_NONE);
    mDragger = null;
  }

  public void dragDropEnd(Point pPoint, MouseEvent e)
  {
    mView.setHighlighted(SequenceConstants.HIGHLIGHT_NONE);
    // acceptsDrag is checked again at the drop, and mDragger is cleared only afterwards, so doDrag
    // can still read getDragger.
    if (acceptsDrag(e))
      doDrag(e);
    mDragger = null;
  }

  public Component getComponent()
  {
    return (Component)mView;
  }
}
