package atg.web.assetmanager;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;

/**
 * Helpers shared by the asset manager form handlers.
 */
public class Utils {

  /**
   * @return true when the item's descriptor is the named item type or one of its sub-types
   */
  public static boolean isItemOfType(RepositoryItem pItem, String pItemType) throws RepositoryException {
    return pItem != null && RepositoryUtils.isTypeOfItemDesc(pItem, pItemType);
  }
}
