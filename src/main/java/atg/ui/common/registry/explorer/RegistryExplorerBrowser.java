/*
 * Extends the registry browser so that renaming or duplicating an item uses a
 * RegistryExplorerPicker, while folder pickers and new-item pickers stay those of the base. It
 * also offers a check for checked-out items and the dialog that refuses them.
 */
package atg.ui.common.registry.explorer;

import atg.service.registry.RegistryTreeObject;
import atg.ui.common.DevOptionPane;
import atg.ui.common.registry.interim.RegistryBrowser60;
import atg.ui.common.registry.interim.RegistryPicker60;

import java.text.MessageFormat;

/**
 * The browser of a registry explorer: renames and duplicates through a RegistryExplorerPicker,
 * and refuses changes to items that are checked out.
 */
public class RegistryExplorerBrowser extends RegistryBrowser60
{
  public RegistryExplorerBrowser(String pRegistryName)
  {
    super(pRegistryName);
  }

  protected RegistryPicker60 createPicker(boolean pFolder, boolean pRename, boolean pDuplicate)
  {
    // Only an item rename or duplicate reaches the explorer picker; e.g. (false, true, false) gets
    // the stem "itemPicker", while (false, false, false) falls to the base.
    if (pFolder || !(pRename || pDuplicate))
      return super.createPicker(pFolder, pRename, pDuplicate);
    RegistryExplorerPicker picker = new RegistryExplorerPicker(getDialogFrame(), getProjectModel(), null);
    picker.setRename(pRename);
    picker.setRegistryName(getRegistryName());
    picker.setResources(getResources());
    picker.setPickerStem(pRename ? "itemPicker" : "duplicatePicker");
    return picker;
  }

  /** Whether pItem is checked out, so that it may not be changed here. */
  public boolean isItemBusy(RegistryTreeObject pItem)
  {
    // Null counts as not busy.
    return pItem != null && pItem.isCheckedOut();
  }

  /** Tells the user that pItem is checked out. */
  public void showBusyItemDialog(RegistryTreeObject pItem)
  {
    // pItem must not be null; its path fills {0} of the message.
    DevOptionPane.showMessageDialog(getDialogFrame(),
      MessageFormat.format(RegistryExplorerTableModel.RESOURCES.getString("itemBusyMessage"),
                           new Object[] { pItem.getPathname() }),
      RegistryExplorerTableModel.RESOURCES.getString("itemBusyTitle"), DevOptionPane.INFORMATION_MESSAGE);
  }
}
