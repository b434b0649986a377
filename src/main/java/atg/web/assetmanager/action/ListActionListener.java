package atg.web.assetmanager.action;

import atg.repository.RepositoryItem;

/**
 * Told about the actions taken on the items of an asset list; it can refuse
 * the deletion of an item by throwing from preDeleteCheck.
 */
public interface ListActionListener {

  /** Called before the item is deleted; throws to stop the deletion. */
  void preDeleteCheck(RepositoryItem pItem);
}
