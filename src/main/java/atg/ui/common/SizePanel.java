/*
 * Gives its preferred, minimum and maximum size the same value, so layouts that respect these
 * hints keep it at exactly that size. Its BorderLayout lets a single child added to it fill the
 * whole panel.
 */
package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A panel of one fixed size, whatever it holds.
 */
public class SizePanel extends JPanel
{
  public SizePanel(Dimension pSize)
  {
    super(new BorderLayout());
    setPreferredSize(pSize);
    setMinimumSize(pSize);
    setMaximumSize(pSize);
  }
}
