/*
 * Draws a registry object in a table cell with its name and an icon from getItemIcon, overlaid
 * with a plus sign for added items or a check for checked-out ones. Foreign items get their own
 * text color, and subclasses change the text and icon through the two hooks.
 */
package atg.ui.common.registry.explorer;

import atg.service.registry.RegistryTreeObject;
import atg.ui.common.StencilIcons;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a RegistryTreeObject in a table cell by its name, marking added and checked-out items
 * as the tree renderer does.
 */
public class RegistryTreeObjectTableCellRenderer
  extends DefaultTableCellRenderer
{
  /** The icon of an item, before marking; subclasses give their own. */
  protected Icon getItemIcon(RegistryTreeObject pItem)
  {
    return UIManager.getIcon(pItem.getAllowsChildren() ? "Tree.closedIcon" : "Tree.leafIcon");
  }

  /** The text of an item; its name. */
  protected String getItemText(RegistryTreeObject pItem)
  {
    return pItem.getName();
  }

  public Component getTableCellRendererComponent(JTable pTable, Object pValue, boolean pSelected,
                                                 boolean pHasFocus, int pRow, int pColumn)
  {
    // The base call sets the selection colors and border; the text it sets from pValue is then
    // replaced.
    super.getTableCellRendererComponent(pTable, pValue, pSelected, pHasFocus, pRow, pColumn);
    if (!(pValue instanceof RegistryTreeObject)) {
      // The renderer is reused for every cell, so the icon of a previously drawn item must be
      // cleared.
      setIcon(null);
      return this;
    }
    RegistryTreeObject item = (RegistryTreeObject) pValue;
    setText(getItemText(item));
    Icon icon = getItemIcon(item);
    // Added takes precedence: an item that is both added and checked out gets only the plus sign.
    if (icon != null && item.isAdded())
      icon = StencilIcons.createPlusSignIcon(icon, this);
    else if (icon != null && item.isCheckedOut())
      icon = StencilIcons.createCheckedIcon(icon, this);
    setIcon(icon);
    // Only unselected cells get the item color, so selected cells keep the table's selection
    // foreground.
    if (!pSelected)
      setForeground(item.isForeign() ? RegistryTreeObjectTreeCellRenderer.FOREIGN_TEXT_COLOR
                                     : RegistryTreeObjectTreeCellRenderer.NORMAL_TEXT_COLOR);
    return this;
  }
}
