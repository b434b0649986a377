/*
 * Tracks the mouse over a container's insertion strip and keeps the container's insertion index on
 * the slot under the pointer, or at -1 once the pointer leaves. Each move converts the pointer to
 * the container's coordinates and asks the container which index that height maps to. The adapter
 * registers itself with the strip when it is built, so it needs no further setup.
 */
package atg.ui.seqeditor.event;

import atg.ui.seqeditor.view.InsertionStripContainer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Follows the mouse over the insertion strip of a container, showing where a
 * click would insert. Subclasses do the insertion in mousePressed.
 */
public class InsertionStripMouseAdapter extends MouseAdapter
{
  private InsertionStripContainer mContainer;

  public InsertionStripMouseAdapter(InsertionStripContainer pContainer)
  {
    mContainer = pContainer;
    // Without a strip the adapter listens to nothing, and its handlers are never called.
    if (pContainer.getInsertionStrip() != null) {
      pContainer.getInsertionStrip().addMouseListener(this);
      pContainer.getInsertionStrip().addMouseMotionListener(this);
    }
  }

  public InsertionStripContainer getInsertionStripContainer()
  {
    return mContainer;
  }

  public void mouseEntered(MouseEvent e)
  {
    // Entering runs the same logic as a move, so the index shows at once without waiting for the
    // pointer to move.
    mouseMoved(e);
  }

  public void mouseMoved(MouseEvent e)
  {
    // Events come from the strip, so the point is converted to the container's coordinates before
    // its height is used; this cast needs the container to be a Component.
    int y = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(),
                                        (java.awt.Component)mContainer).y;
    mContainer.setInsertionIndex(mContainer.calculateInsertionIndex(y));
  }

  public void mouseExited(MouseEvent e)
  {
    // -1 is the value this class uses for no insertion slot.
    mContainer.setInsertionIndex(-1);
  }
}
