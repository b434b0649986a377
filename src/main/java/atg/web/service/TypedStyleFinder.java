/*
 * Finds a display style for an asset from a configured map keyed "containerPath:type". It falls
 * back to "containerPath:*" and then to an empty string. A non-null asset is always resolved this
 * way; only a null asset goes to the parent finder's lookup.
 */
package atg.web.service;

import atg.core.util.StringUtils;
import atg.service.asset.AssetWrapper;

import java.util.Map;

public class TypedStyleFinder extends CustomStyleFinder {

  public static final String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/service/TypedStyleFinder.java#2 $" +
      "$Change: 768817 $";

  static final protected String SEPARATOR = ":";
  
  static final protected String ANY_TYPE = "*";
  
  
  public TypedStyleFinder() {
    super();
  }
  


  private Map<String, String> mStyleAssets;


  public Map<String, String> getStyleAssets() {
    return mStyleAssets;
  }

  public void setStyleAssets(Map<String, String> pStyleAssets) {
    mStyleAssets = pStyleAssets;
  }
  

  public String getStyle (AssetWrapper pAsset, String pBundle) {
    
    if (pAsset != null) {
      // pBundle is not used on this path, and a blank container path or type gives an empty style.
      return getStyleByType(pAsset.getContainerPath(), pAsset.getType());
    }
    return super.getStyle(pAsset, pBundle);
  }
  
  protected String getStyleByType(String pContainerPath, String pType) {
    if (StringUtils.isBlank(pContainerPath) || StringUtils.isBlank(pType)) {
      return "";
    }
      
    Map<String, String> styleAssets = getStyleAssets();
    if (styleAssets == null || styleAssets.isEmpty())
      return "";

    // For example, container "/a/Repo" and type "sku" try "/a/Repo:sku" and then "/a/Repo:*". A
    // blank mapped value counts as missing.
    String key = pContainerPath + SEPARATOR + pType;
    String style = styleAssets.get(key);
    if (StringUtils.isBlank(style)) {
      // fall back to the container's style for any type
      key = pContainerPath + SEPARATOR + ANY_TYPE;
      style = styleAssets.get(key);
      if (StringUtils.isBlank(style))
        return "";
    }
    return style;
  }
  
  
}
