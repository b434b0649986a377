/*
 * Keeps the last screen point of a press and, on each drag, moves the enclosing JViewport's view
 * by the opposite of the mouse's motion, so the content follows the pointer; release ends the
 * drag. It must be added as both a mouse listener and a mouse motion listener, since presses and
 * drags arrive through different listener kinds.
 */
package atg.ui.common;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Lets a mouse drag on a component scroll the viewport that shows it, as if
 * the view were pulled by hand.
 */
public class ViewportDragMouseAdapter extends MouseAdapter
{
  private Point mStart;

  public void mousePressed(MouseEvent e)
  {
    // Screen coordinates are used because the component itself moves while the view scrolls, which
    // would shift component-relative points.
    mStart = e.getLocationOnScreen();
  }

  public void mouseDragged(MouseEvent e)
  {
    if (mStart == null)
      return;
    JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, e.getComponent());
    if (viewport == null)
      return;
    Point now = e.getLocationOnScreen();
    Point pos = viewport.getViewPosition();
    Component view = viewport.getView();
    Rectangle r = viewport.getViewRect();
    // Clamped so the view never scrolls past its edges: with a 1000-pixel-wide view in a 400-pixel
    // viewport, x stays between 0 and 600.
    int x = Math.max(0, Math.min(pos.x - (now.x - mStart.x), view.getWidth() - r.width));
    int y = Math.max(0, Math.min(pos.y - (now.y - mStart.y), view.getHeight() - r.height));
    viewport.setViewPosition(new Point(x, y));
    // Each drag is measured from the previous event, not from the press.
    mStart = now;
  }

  public void mouseReleased(MouseEvent e)
  {
    mStart = null;
  }
}
