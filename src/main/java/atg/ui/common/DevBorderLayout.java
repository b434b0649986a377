/*
 * A BorderLayout whose only constructor requires the horizontal and vertical gaps, in pixels.
 */
package atg.ui.common;

import java.awt.BorderLayout;

/**
 * The border layout the tools' panels use, with the gaps between its
 * regions given.
 */
public class DevBorderLayout extends BorderLayout
{
  public DevBorderLayout(int pHorizontalGap, int pVerticalGap)
  {
    super(pHorizontalGap, pVerticalGap);
  }
}
