/*
 * Narrows and relabels the per-type export property lists that the base preview engine builds.
 * getTypesProperties takes the superclass map and rebuilds each type's property list in place.
 * Every property, whether kept or dropped, is passed to updatePropertyName. updatePropertyName
 * loads a resource bundle once into a static field shared by all instances, then swaps in a
 * localized display name for one property of one asset type.
 */
package atg.remote.assetmanager.transfer.service;

import atg.core.i18n.LayeredResourceBundle;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.transfer.model.AssetExportProperty;
import atg.remote.assetmanager.transfer.model.AssetExportType;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class PromotionPropertiesPreviewEngine extends PreviewEngine
{
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/PromotionPropertiesPreviewEngine.java#3 $$Change: 788278 $";

  private static final String CODE_PROPERTY_NAME = "code";

  /** This holds the base bundle filename */
  protected static String mResourceBundlePath = "atg.remote.commerce.Resources";
  /** This holds the resource bundle based on the user's locale */
  protected static ResourceBundle mResourceBundle = null;

  /**
   * Names dropped from export details when multisite is off; it must be set before
   * getTypesProperties runs in that mode, because it is read there with no null check.
   */
  protected List<String> mPromotionPropertiesFilterList;

  public void setPromotionPropertiesFilterList(List<String> pPromotionPropertiesFilterList)
  {
    mPromotionPropertiesFilterList = pPromotionPropertiesFilterList;
  }

  public List<String> getPromotionPropertiesFilterList()
  {
    return mPromotionPropertiesFilterList;
  }

  @Override
  public Map<String, AssetExportType> getTypesProperties(List<String> assetURIs) throws ExportException
  {
    Map<String, AssetExportType> typesProperties = super.getTypesProperties(assetURIs);
    Set<String> exportTypes = typesProperties.keySet();
    for(String type : exportTypes)
    {
      AssetExportType assetExportType = typesProperties.get(type);
      List<AssetExportProperty> allProperties = assetExportType.getProperties();
      List<AssetExportProperty> updatedPropertyList = new ArrayList<AssetExportProperty>();
      for(AssetExportProperty exportProperty : allProperties)
      {
        // With multisite enabled every property is kept and the filter list is not read.
        if(ServiceUtils.isMultisiteEnabled())
        {
          updatedPropertyList.add(exportProperty);
        }
        else if(!mPromotionPropertiesFilterList.contains(exportProperty.getName()))
        {
          updatedPropertyList.add(exportProperty);
        }
        // Replace property display names in export details
        updatePropertyName(type, exportProperty);
      }
      // The rebuilt list replaces the original on the same AssetExportType held in the returned
      // map, so the caller sees the filtered view.
      assetExportType.setProperties(updatedPropertyList);
    }
    return typesProperties;
  }

  /**
   * This method updates the display names for property names
   *
   * @param pAssetType
   * @param pExportProperty
   */
  protected void updatePropertyName(String pAssetType, AssetExportProperty pExportProperty)
  {
    // The bundle is loaded on the first call with that request's locale, and every later call
    // reuses it whatever the later user's locale.
    if(mResourceBundle == null)
    {
      mResourceBundle = LayeredResourceBundle.getBundle(mResourceBundlePath, ServletUtil.getUserLocale());
    }
    // Replace property names in export details to support i18n
    if(pAssetType.split(":")[1].equalsIgnoreCase("stackingRule") && pExportProperty.getName().equalsIgnoreCase("excludedStackingRules"))
    {
      // The type name must contain a colon, since its second segment is compared: "x:stackingRule"
      // matches, while a type with no colon throws on the index.
      pExportProperty.setDisplayName(mResourceBundle.getString("merchandising.stackingRule.excludedStackingRules.label"));
    }
  }
}
