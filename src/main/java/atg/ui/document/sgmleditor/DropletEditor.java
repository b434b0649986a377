/*
 * Lays out the labels in a grid: the icon in column 0, the name and the path stacked in column 1,
 * and vertical glue underneath that takes the extra height.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.DevLabel;
import atg.ui.common.UIUtilities;

import java.awt.GridBagConstraints;

import javax.swing.Box;

/**
 * Shows the droplet a droplet call of the page names: its icon, name and
 * pathname.
 */
public class DropletEditor extends ElementEditorImpl
{
  protected DevLabel mIconLabel = new DevLabel();
  protected DevLabel mNameLabel = new DevLabel();
  protected DevLabel mPathLabel = new DevLabel();

  public DropletEditor()
  {
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(mIconLabel, gbc);
    // The constraints object is reused, so later adds inherit these settings: the path label and
    // the glue stay in column 1 with weightx 1.
    gbc.gridx = 1;
    gbc.weightx = 1.0;
    add(mNameLabel, gbc);
    gbc.gridy = 1;
    add(mPathLabel, gbc);
    gbc.gridy = 2;
    gbc.weighty = 1.0;
    add(Box.createVerticalGlue(), gbc);
  }
}
