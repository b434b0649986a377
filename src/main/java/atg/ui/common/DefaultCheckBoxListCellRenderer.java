package atg.ui.common;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A single checkbox is reused for every cell, so each call resets all of its state from the item.
 * Selection and focus are ignored, and rows always use the list background.
 */
public class DefaultCheckBoxListCellRenderer implements ListCellRenderer {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DefaultCheckBoxListCellRenderer.java#2 $$Change: 768621 $";

  //The 'checkbox' component used for rendering the view in the list cell.
  private JCheckBox mCheckBox = new DevCheckBox();

  public DefaultCheckBoxListCellRenderer() {
    mCheckBox.setBorder(null);
  }

  /**
   * Returns a 'checkbox', the contents of which are determined by the object
   * pValue, which is expected to be a 'CheckBoxListItem' object, and thus
   * controls the state (checked, enabled) and the label of the view. Font and
   * background are taken from the list (pList).
   */
  public Component getListCellRendererComponent(JList pList, Object pValue, int pIndex, boolean pIsSelected, boolean pCellHasFocus) {
    // pValue must be a CheckBoxListItem. Any other type throws ClassCastException.
    CheckBoxListItem item = (CheckBoxListItem) pValue;

    mCheckBox.setFont(pList.getFont());
    mCheckBox.setBackground(pList.getBackground());
    mCheckBox.setSelected(item.isChecked());
    mCheckBox.setEnabled(item.isEnabled());
    mCheckBox.setText(item.getLabel());

    return mCheckBox;
  }
}
