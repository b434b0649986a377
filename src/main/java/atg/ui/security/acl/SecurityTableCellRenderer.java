/*
 * Renders every cell of the ACL table from one reused label. Right cells show a sign for their own
 * state or, when unset, their derived state in gray. Row cells show nothing, and text cells are
 * bold on marker rows.
 */
package atg.ui.security.acl;

import atg.security.AccessRight;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the cells of an ACLTable: marker rows in bold, principals by name, and each right's state
 * as a sign ("+" allowed, "-" denied); a right that is not set shows the state it derives, in
 * gray.
 */
public class SecurityTableCellRenderer extends DefaultTableCellRenderer
{
  /** The name of pRight to show in the table's header */
  public static String getAccessRightDisplayName(AccessRight pRight)
  {
    String name = pRight.getDisplayName();
    // Falls back to the right's name when it has no display name.
    return (name == null) ? pRight.getName() : name;
  }

  static String sign(int pState)
  {
    // Any state other than ALLOW or DENY shows as blank.
    return (pState == ACLCellState.ALLOW) ? "+" : (pState == ACLCellState.DENY) ? "-" : "";
  }

  public Component getTableCellRendererComponent(JTable pTable, Object pValue, boolean pSelected,
                                                 boolean pFocus, int pRow, int pColumn)
  {
    // Passing null keeps super from setting the value's text; the label is shared by all cells, so
    // alignment, font and color are reset before each use.
    JLabel label = (JLabel) super.getTableCellRendererComponent(pTable, null, pSelected, pFocus, pRow, pColumn);
    label.setHorizontalAlignment(SwingConstants.LEADING);
    label.setFont(pTable.getFont());
    if (!pSelected)
      label.setForeground(pTable.getForeground());
    if (pValue instanceof ACLCellState) {
      ACLCellState cell = (ACLCellState) pValue;
      label.setHorizontalAlignment(SwingConstants.CENTER);
      if (cell.getRightState() == ACLCellState.NOT_SET) {
        label.setText(sign(cell.getDerivedRightState()));
        // Selected cells keep the selection color so they stay readable.
        if (!pSelected)
          label.setForeground(Color.gray);
      }
      else
        label.setText(sign(cell.getRightState()));
      label.setToolTipText(cell.getDisplayName());
    }
    else if (pValue instanceof ACLRowValue) {
      label.setText("");
    }
    else {
      label.setText((pValue == null) ? "" : pValue.toString());
      Object row = pTable.getModel().getValueAt(pRow, 0);
      // Column 0 of the same row tells whether this is a category marker.
      if (row instanceof ACLRowValue && ((ACLRowValue) row).isMarker())
        label.setFont(pTable.getFont().deriveFont(Font.BOLD));
    }
    return label;
  }
}
