/*
 * Adds a check on top of the base picker's validation: when the component flag is set, the last
 * segment of the selected path must pass isComponentName. The flag starts false, so by default the
 * picker validates exactly as its base does.
 */
package atg.ui.common.registry.explorer;

import atg.service.registry.RegistryFilter;
import atg.ui.common.DevOptionPane;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.registry.interim.RegistryPicker60Impl;

import java.awt.Frame;
import java.text.MessageFormat;

/**
 * The picker of a registry explorer. In a registry of components the name of an item is a
 * component name, so the picker accepts only names made of letters, digits and underscores that
 * do not start with a digit.
 */
public class RegistryExplorerPicker extends RegistryPicker60Impl
{
  private boolean mComponentRegistry;

  public RegistryExplorerPicker(Frame pParent, ProjectModel pModel, RegistryFilter pFilter)
  {
    super(pParent, pModel, pFilter);
  }

  /** Whether the items of the registry are components, whose names must be component names. */
  public void setComponentRegistry(boolean pComponentRegistry)
  {
    mComponentRegistry = pComponentRegistry;
  }

  public boolean isComponentRegistry()
  {
    return mComponentRegistry;
  }

  public boolean validatePicker(boolean pFinish)
  {
    if (!super.validatePicker(pFinish))
      return false;
    // With no panel or no selected path there is nothing to check, so the base result stands.
    if (!mComponentRegistry || getRegistryPickerPanel() == null)
      return true;
    String path = getRegistryPickerPanel().getSelectedItem();
    if (path == null)
      return true;
    // Takes the text after the last '/'; "/shop/My_Cart2" gives "My_Cart2", and a path with no '/'
    // is used whole.
    String name = path.substring(path.lastIndexOf('/') + 1);
    if (isComponentName(name))
      return true;
    // During non-final validation an invalid name fails silently; the error dialog appears only
    // when finishing.
    if (!pFinish)
      return false;
    DevOptionPane.showMessageDialog(this,
      MessageFormat.format(RegistryExplorerTableModel.RESOURCES.getString("invalidComponentName"),
                           new Object[] { name }),
      getResourceString("Error"), DevOptionPane.ERROR_MESSAGE);
    return false;
  }

  /** Whether pName is a component name: a letter or underscore, then letters, digits or underscores. */
  static boolean isComponentName(String pName)
  {
    // Character.isLetter and isLetterOrDigit accept any Unicode letter or digit, not only ASCII;
    // "2cart" fails on its first character and "my-cart" on the hyphen.
    if (pName.length() == 0 || !(Character.isLetter(pName.charAt(0)) || pName.charAt(0) == '_'))
      return false;
    for (int i = 1; i < pName.length(); i++) {
      char c = pName.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_'))
        return false;
    }
    return true;
  }
}
