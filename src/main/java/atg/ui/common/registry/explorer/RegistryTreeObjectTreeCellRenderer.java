package atg.ui.common.registry.explorer;

import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.DevApp;
import atg.ui.common.FolderTreeCellRenderer;
import atg.ui.common.StencilIcons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;

/**
 * Renders a RegistryTreeObject. Adds an icon to the node in the tree cell 
 * renderer that indicates whether the registry item was added or checked out.
 */
public class RegistryTreeObjectTreeCellRenderer
  extends FolderTreeCellRenderer {
  //-------------------------------------
  /** Class identification */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/registry/explorer/RegistryTreeObjectTreeCellRenderer.java#2 $$Change: 768621 $";
    
  //-------------------------------------
  // Colors
  //-------------------------------------
  /** normal text color */
  public final static Color NORMAL_TEXT_COLOR =
    DevApp.getResourceColor("normalCellForeground");

  /** foreign text color */
  public final static Color FOREIGN_TEXT_COLOR =
    DevApp.getResourceColor("foreignTextColor");

  //-------------------------------------
  // javax.swing.tree.TreeCellRenderer
  //-------------------------------------
  /**
	 * Returns the node in the tree cell renderer with an icon that indicates 
	 * whether the registry item was added or checked out.
	 */
	public Component getTreeCellRendererComponent(JTree pTree, Object pValue, boolean pSelected, 
		boolean pExpanded, boolean pIsLeaf, int pRow, boolean pHasFocus) {

		// The superclass call comes first because it sets the base icon and colors. The lines
		// below then decorate or override them.
		super.getTreeCellRendererComponent(pTree, pValue, pSelected, pExpanded, pIsLeaf, pRow, pHasFocus);

		// Assumes every value in this tree is a RegistryTreeNode; any other node type throws
		// ClassCastException here.
		RegistryTreeObject item = ((RegistryTreeNode)pValue).getRegistryTreeObject();
		// Added takes precedence over checked out, so an item that is both shows only the plus
		// sign.
		if(item.isAdded()) {
			setIcon(StencilIcons.createPlusSignIcon(getIcon(), this));
		}
		else if(item.isCheckedOut()) {
			setIcon(StencilIcons.createCheckedIcon(getIcon(), this));
		}
		// Selected rows keep the foreground set by the superclass. Only unselected rows get the
		// foreign or normal color.
		if (!pSelected) {
			setForeground(item.isForeign() ? FOREIGN_TEXT_COLOR : NORMAL_TEXT_COLOR);
		}
		return this;
	}
}
