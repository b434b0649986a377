/*
 * Moves the editor's selected nodes by dragging: startDrag checks that there is a selection to
 * drag and clears the last drag's state, then each drag event finds the view under the mouse and
 * passes its drop target enter, over and exit calls as the pointer crosses views. Release sends
 * the final position as one more drag event, restores the source's cursor and hands the drop to
 * the last target. The fields hold one drag at a time and are reset by each startDrag.
 */
package atg.ui.seqeditor.event;

import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.editor.SequenceSelection;
import atg.ui.seqeditor.view.SequenceableView;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Drags the selected nodes of a sequence editor onto the drop target of the
 * view under the mouse, which moves them there (or copies them with Ctrl).
 */
public class NodeDragger implements Dragger
{
  private SequenceEditor mEditor;
  private DropTarget mTarget;
  private SequenceableView mTargetView;
  private Component mSource;
  private Cursor mOldCursor;

  public boolean startDrag(SequenceEditor pEditor, Point pPoint)
  {
    SequenceSelection ss = pEditor.getSequenceSelection();
    // A drag needs a selection that has a parent node and at least one member; otherwise the
    // caller is told no drag started.
    if (ss == null || ss.getParentNode() == null || ss.getLength() == 0)
      return false;
    mEditor = pEditor;
    mTarget = null;
    mTargetView = null;
    // Clearing the source makes the first drag event capture the component and its cursor again.
    mSource = null;
    return true;
  }

  public void mouseDragged(MouseEvent e)
  {
    // The first event of a drag records the component under the press and its cursor, so release
    // can restore that cursor.
    if (mSource == null) {
      mSource = e.getComponent();
      mOldCursor = mSource.getCursor();
      mSource.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }
    SequenceableView targetView = mEditor.findTargetViewFromMouseEvent(e);
    DropTarget target = (targetView != null) ? targetView.getViewDropTarget() : null;
    // The point is converted into the target view's coordinates and stays null when no view is
    // under the mouse.
    Point p = (target != null)
      ? SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), (Component)targetView)
      : null;
    // A change of target, including to or from none, exits the old target before entering the new
    // one; the same target only gets dragOver.
    if (target != mTarget) {
      if (mTarget != null)
        mTarget.dragExit();
      mTarget = target;
      mTargetView = targetView;
      if (mTarget != null)
        mTarget.dragEnter(this, p, e);
    }
    else if (mTarget != null)
      mTarget.dragOver(p, e);
  }

  public void mouseReleased(MouseEvent e)
  {
    // Running the release as a last drag brings the target up to date with where the button went
    // up.
    mouseDragged(e);
    if (mSource != null)
      mSource.setCursor(mOldCursor);
    if (mTarget != null) {
      Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), (Component)mTargetView);
      // The field is cleared before dragDropEnd, so no target is left recorded after the drop,
      // whatever that call does.
      DropTarget target = mTarget;
      mTarget = null;
      target.dragDropEnd(p, e);
    }
  }
}
