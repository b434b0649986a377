package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.common.service.ServiceUtils;

/**
 * This class defines the matched type-pair for a specified Asset Family.
 * 
 */
public class FilteredTypeMatch
{
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/service/FilteredTypeMatch.java#2 $$Change: 768697 $";
  
  /**
   * assetType is considered to be the matched asset (can be considered as a well as chosen one). 
   * This is usually the same as one of the pre-declared assetTypes in the asset family
   */
  public String assetType;

  /** This is the best match for the specified assetType. It can be a "*:*" */
  private String mMatchingAssetType = null;
  /** the asset family id for which the types are chosen */
  public String familyId;
  /** the rating of the matched assetType */
  public int rating = 100;

  /**
   * Constructor used to create a base/default FilteredTypeMatch object
   * @param pAssetType the asset type to match
   */
  public FilteredTypeMatch(String pAssetType) {
    // 111 differs from the 100 that computeRating gives when there is no match, so a fresh object
    // can be told apart from one whose match was later set to null.
    rating = 111;
    assetType = pAssetType;
  }

  /**
   * accessor to return the current matched assetType
   * @return the matched assetType
   */
  public String getMatchingAssetType() {
    return mMatchingAssetType;
  }

  /**
   * modifier to set the matched assetType to pAssetType and also to recompute
   * the corresponding rating
   * @param pMatchingAssetType the new matched assetType
   */
  public void setMatchingAssetType(String pMatchingAssetType) {
    mMatchingAssetType = pMatchingAssetType;
    // The rating always follows the current match. For example "*:*" gives 11, "*:product" gives
    // 10, "repo:*" gives 1, "repo:product" gives 0, and null gives 100.
    computeRating();
  }

  /** compares two assetType strings and returns true if pAssetType is considered
   * to be a better match than mMatchingAssetType
   * @param pAssetType the candidate assetType
   * @return true if pAssetType is a better match
   */
  public boolean isBetterMatch(String pAssetType) {
    if (pAssetType != null) {
      String assetType_rep = ServiceUtils.getContainerPathFromFullType(pAssetType);
      String assetType_itemType = ServiceUtils.getTypeFromFullType(pAssetType);
      // A candidate equal to the current match is never better, so setting it again would not
      // change the rating.
      if (pAssetType.equals(mMatchingAssetType))
        return false;
      
      // Any non-null candidate beats having no match or the full wildcard "*:*", even another
      // wildcard.
      if (mMatchingAssetType == null || mMatchingAssetType.equals("*:*"))
        return true;
      
      // If the current match only fixes the item type, for example "*:product", then a candidate
      // of that item type such as "repo:product" is better.
      if (mMatchingAssetType.equals("*:" + assetType_itemType))
        return true;
      
      // If the current match fixes the repository, for example "repo:*", then a candidate from
      // that repository such as "repo:product" is better.
      if (mMatchingAssetType.equals(assetType_rep + ":" + "*"))
        return true;
    }
    return false;
  }

  /** computes the rating for the matched assetType */
  public void computeRating() {
    rating = 100;
    if (mMatchingAssetType != null) {
      if (mMatchingAssetType.equals("*:*")) {
        rating = 11;
      } else {
        String assetType_rep = ServiceUtils.getContainerPathFromFullType(mMatchingAssetType);
        if (assetType_rep.contains("*"))
          rating = 10;
        else
          rating = 0;
        String assetType_itemType = ServiceUtils.getTypeFromFullType(mMatchingAssetType);
        if (assetType_itemType != null && assetType_itemType.contains("*"))
          rating = 1;
      }
    }
  }
}
