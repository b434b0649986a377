/*
 * Check boxes in the registered default font. The labelled constructors read their label through
 * DevApp.getResourceString, so an unknown key throws MissingResourceException.
 */
package atg.ui.common;

import javax.swing.JCheckBox;

/**
 * A check box whose label is a resource string.
 */
public class DevCheckBox extends JCheckBox
{
  public DevCheckBox()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** @param pKey the resource key of the label */
  public DevCheckBox(String pKey)
  {
    super(DevApp.getResourceString(pKey));
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** @param pKey the resource key of the label */
  public DevCheckBox(String pKey, javax.swing.Icon pIcon, boolean pSelected)
  {
    // pIcon replaces the check mark, and pSelected sets the initial state.
    super(DevApp.getResourceString(pKey), pIcon, pSelected);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }
}
