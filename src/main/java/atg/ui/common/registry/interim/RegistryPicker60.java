package atg.ui.common.registry.interim;

import atg.ui.common.DevResourceBundleList;

import javax.swing.tree.TreeCellRenderer;

/**
 * Use this picker to select items from a <code>RegistryTree</code>.
 */
public interface RegistryPicker60 {
  //-------------------------------------
  /** Class identification */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/registry/interim/RegistryPicker60.java#2 $$Change: 768621 $";

  /**
   * Set the current registry name.
   * @param pRegistryName the name of the registry
   */
  public void setRegistryName(String pRegistryName);

  /**
   * Whether this picker allows the creation of a folder.
   * @param pCreate <code>true</code> means users can create folder from the
   * picker
   */
  public void setCreateFolder(boolean pCreate);

  /**
   * Returns the current cell renderer
   * @return the current cell renderer
   */
  public TreeCellRenderer getCellRenderer();
  
  /**
	 * Method used to set the TreeCellRenderer for this picker.
	 * @param pCellRenderer the cell renderer value.
	 */
	public void setCellRenderer(TreeCellRenderer pCellRenderer);

  /**
   * Sets the resource bundle string ID for this picker.
   * @param pPickerStem the string for this picker
   */
  public void setPickerStem(String pPickerStem);

  /**
   * Set the resources.
   * @param pResources resources
   */
  public void setResources(DevResourceBundleList pResources);

  /**
   * Initialization
   * @param pDefaultPath default path
   * @param pCreateTreeModel true if we must create the tree model
   */
  public void setup(String pDefaultPath, boolean pCreateTreeModel);

  /**
   * Sets the help ID used when the user requests help.
   * @param pHelpID the help ID
   */
  public void setHelpID(String pHelpID);

  /**
   * Displays the picker.
   *
   * @return the selected pathname; may return null if canceled.
   */
  public String getPathname();

}
