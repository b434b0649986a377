package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.find.model.AssetFamilyState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class defines the set of Asset Families and related Filtered
 * TypeMatch consistent with the current configuration.
 * 
 */
public class FilteredAssetFamilies
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/service/FilteredAssetFamilies.java#2 $$Change: 768697 $";
  
  // list of asset families that will be supported
  public List<AssetFamilyState> filteredFamilies = null;
  
  // mapping of each required assetId to its corresponding type-match pair
  public Map<String, FilteredTypeMatch> filteredTypeMatch = null;

  /**
   * Returns the list of Asset Families supported by the Browser; this list is filtered (if needed) by the 
   * same filters as specified for the Type Filter
   * @return an unmodifiable copy of the filtered families, or an empty list if none are set
   */
  public List<AssetFamilyState> getFamilies() {
    if (filteredFamilies != null) {
      // The list is copied before it is wrapped, so later changes to filteredFamilies do not show
      // in the returned list, and callers cannot modify it.
      return Collections.unmodifiableList(new ArrayList<AssetFamilyState>(filteredFamilies));
    }
    return Collections.emptyList();
  }
  
  /**
   * Convenient accessor to return a specific family.
   * @param pFamilyId the id of the family to look up
   * @return the matching family, or null if none matches
   */
  public AssetFamilyState getAssetFamily(String pFamilyId) {
    // A null family list is treated as empty, so the lookup just finds nothing.
    if (filteredFamilies == null) {
      return null;
    }
    for (AssetFamilyState af : filteredFamilies) {
      // The first family whose id equals pFamilyId wins; a later family with the same id is never
      // returned.
      if (af.getId().equals(pFamilyId)) {
        return af;
      }
    }
    return null;
  }
}
