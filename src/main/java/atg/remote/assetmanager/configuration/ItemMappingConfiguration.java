/*
 * Holds, for one item type, the item mapping name and the view mapping mode it is looked up in, as
 * plain bean properties; ItemMappingParser fills them from XML and names both in its clone list.
 */
package atg.remote.assetmanager.configuration;

/**
 * How the asset manager maps items of one type to views: the name of the
 * item mapping and the view mapping mode it is read in.
 */
public class ItemMappingConfiguration extends ConfigurationBase {

  protected String mItemMappingName;
  protected String mViewMappingMode;

  public String getItemMappingName() { return mItemMappingName; }
  public void setItemMappingName(String pName) { mItemMappingName = pName; }

  public String getViewMappingMode() { return mViewMappingMode; }
  public void setViewMappingMode(String pMode) { mViewMappingMode = pMode; }
}
