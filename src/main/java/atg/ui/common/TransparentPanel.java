/*
 * A panel that paints no background. Unless hits are allowed, contains reports a point only when a
 * visible child covers it. Mouse events and hit tests on its empty areas therefore go to the
 * components beneath it.
 */
package atg.ui.common;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that paints no background, so that what lies under it shows. Unless
 * hits are allowed, mouse events and hit tests also pass through it where
 * none of its children lies.
 */
public class TransparentPanel extends JPanel
{
  boolean mAllowHits = false;

  public void setAllowHits(boolean pAllowHits)
  {
    mAllowHits = pAllowHits;
  }

  public boolean contains(int pX, int pY)
  {
    if (mAllowHits)
      return super.contains(pX, pY);
    for (int i = 0; i < getComponentCount(); i++) {
      Component c = getComponent(i);
      // The point is moved into the child's own coordinates before asking it; a point over an
      // invisible child is not counted.
      if (c.isVisible() && c.contains(pX - c.getX(), pY - c.getY()))
        return true;
    }
    return false;
  }

  public TransparentPanel()
  {
    setOpaque(false);
  }

  public TransparentPanel(LayoutManager pLayout)
  {
    super(pLayout);
    setOpaque(false);
  }
}
