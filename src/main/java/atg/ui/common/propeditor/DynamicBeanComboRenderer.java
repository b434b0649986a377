/*
 * List renderer for a combo box. It substitutes a placeholder text for a null value and gives each
 * cell the combo box's font.
 */
package atg.ui.common.propeditor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Shows the properties of a DynamicBeanComboBox by their display names, and
 * a help text where nothing is chosen yet.
 */
public class DynamicBeanComboRenderer extends DefaultListCellRenderer
{
  JComboBox mComboBox;
  String mNullValueString;

  public DynamicBeanComboRenderer(JComboBox pComboBox)
  {
    mComboBox = pComboBox;
  }

  public void setNullValueString(String pNullValueString)
  {
    mNullValueString = pNullValueString;
  }

  public Component getListCellRendererComponent(JList pList, Object pValue, int pIndex,
                                                boolean pSelected, boolean pHasFocus)
  {
    // If no placeholder was set, null is passed on and the default renderer shows empty text.
    Object value = (pValue == null) ? mNullValueString : pValue;
    Component c = super.getListCellRendererComponent(pList, value, pIndex, pSelected, pHasFocus);
    // Set on every call because the default renderer applies the list's font, which may differ
    // from the box's.
    c.setFont(mComboBox.getFont());
    return c;
  }
}
