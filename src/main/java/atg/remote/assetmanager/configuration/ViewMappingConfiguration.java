/*
 * Holds one view mapping. The mode is set by ViewMappingParser from the configuration id. The
 * default item mapping comes from an item-mapping whose type is "*", and every other item type is
 * stored in a map keyed by its type name.
 */
package atg.remote.assetmanager.configuration;

import java.util.HashMap;
import java.util.Map;

public class ViewMappingConfiguration extends ConfigurationBase
{
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/ViewMappingConfiguration.java#2 $$Change: 768697 $";
  protected ItemMappingConfiguration mDefaultItemMapping;

  public ItemMappingConfiguration getDefaultItemMapping()
  {
    return this.mDefaultItemMapping;
  }

  public void setDefaultItemMapping(ItemMappingConfiguration pDefaultItemMapping) {
    this.mDefaultItemMapping = pDefaultItemMapping; }

  /**
   * Keys are item-type strings taken from the XML and values are ItemMappingConfiguration objects.
   * The parser adds to this map in place.
   */
  protected Map mItemMappings = new HashMap();
  protected String mViewMappingMode;

  public Map getItemMappings()
  {
    return this.mItemMappings;
  }

  public void setItemMappings(Map pItemMappings) {
    this.mItemMappings = pItemMappings;
  }

  public String getViewMappingMode()
  {
    return this.mViewMappingMode;
  }

  public void setViewMappingMode(String pViewMappingMode) {
    this.mViewMappingMode = pViewMappingMode;
  }
}
