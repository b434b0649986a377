/*
 * Combo boxes that apply the registered default font after the superclass has set up their items
 * or model.
 */
package atg.ui.common;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box in the tools' default font.
 */
public class DevComboBox extends JComboBox
{
  public DevComboBox()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevComboBox(Object [] pItems)
  {
    super(pItems);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevComboBox(Vector pItems)
  {
    super(pItems);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevComboBox(ComboBoxModel pModel)
  {
    super(pModel);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** The selected item as a string, or null if none is selected */
  public String getSelectedString()
  {
    // getSelectedItem is null when nothing is selected, e.g. with an empty model; any other item
    // becomes its toString, so it need not be a String.
    Object item = getSelectedItem();
    return (item == null) ? null : item.toString();
  }
}
