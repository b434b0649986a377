/*
 * Adds bulk appending to DefaultComboBoxModel.
 */
package atg.ui.common;

import javax.swing.DefaultComboBoxModel;

/**
 * The combo box model of the desktop tools.
 */
public class DevDefaultComboBoxModel extends DefaultComboBoxModel
{
  /** Adds the elements of pElements at the end, in their order */
  public void add(Object[] pElements)
  {
    // Each addElement fires its own event, and in an empty model the first element added becomes
    // the selection.
    for (int i = 0; i < pElements.length; i++)
      addElement(pElements[i]);
  }
}
