package atg.ui.common;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * A tree in the tools' default font.
 */
public class DevTree extends JTree
{
  public DevTree()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevTree(TreeModel pModel)
  {
    super(pModel);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** Expand the tree so that every leaf shows. */
  public void makeLeavesVisible()
  {
    for (int row = 0; row < getRowCount(); row++)
      expandRow(row);
  }
}
