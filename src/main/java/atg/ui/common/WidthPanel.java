/*
 * Overrides all three size queries so the width is fixed while the height stays whatever the
 * BorderLayout panel computes; with expand set, the fixed width becomes a floor instead.
 */
package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A JPanel of a fixed width, the counterpart of HeightPanel: its preferred and minimum widths
 * are the fixed width, or at least it when it may expand.
 */
public class WidthPanel extends JPanel {

  int mFixedWidth;
  boolean mExpand;

  public WidthPanel() {
    super();
    setLayout(new BorderLayout());
  }

  public WidthPanel(int pFixedWidth) {
    this();
    setFixedWidth(pFixedWidth);
  }

  public void setFixedWidth(int pFixedWidth) {
    // No revalidate here, so a new width shows at the next layout.
    mFixedWidth = pFixedWidth;
  }

  public int getFixedWidth() {
    return mFixedWidth;
  }

  public void setExpand(boolean pExpand) {
    mExpand = pExpand;
  }

  public boolean isExpand() {
    return mExpand;
  }

  public Dimension getMaximumSize() {
    Dimension dim = super.getMaximumSize();
    return new Dimension(mExpand ? Math.max(dim.width, mFixedWidth) : mFixedWidth, dim.height);
  }

  public Dimension getPreferredSize() {
    Dimension dim = super.getPreferredSize();
    // Example: a fixed width of 150 and content preferring 200 give 150, or 200 with expand set;
    // the no-argument constructor leaves the width at 0 until setFixedWidth is called.
    return new Dimension(mExpand ? Math.max(dim.width, mFixedWidth) : mFixedWidth, dim.height);
  }

  public Dimension getMinimumSize() {
    Dimension dim = super.getMinimumSize();
    return new Dimension(mExpand ? Math.max(dim.width, mFixedWidth) : mFixedWidth, dim.height);
  }
}
