/*
 * Panel with plain JPanel behaviour and an optional layout manager.
 */
package atg.ui.common;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel of the desktop tools.
 */
public class DevPanel extends JPanel
{
  public DevPanel()
  {
  }

  public DevPanel(LayoutManager pLayout)
  {
    super(pLayout);
  }
}
