/*
 * Clones an item in four steps: copy it in memory, add the copy to the source item's repository,
 * fetch the added item for update by its new id and the source's type, and give that to postClone
 * before returning it.
 */
package atg.web.repository;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;

/**
 * Duplicates repository items: copies an item (shallow, or deep when deep
 * is set) and adds the copy to the item's repository, then lets postClone
 * adjust the stored copy (postClone stores its own changes). Subclasses for
 * particular item types override postClone.
 */
public class CloneHelper extends GenericService {

  private boolean mDeep = false;
  /** Whether items the copied properties refer to are copied too. */
  public boolean isDeep() { return mDeep; }
  public void setDeep(boolean pDeep) { mDeep = pDeep; }

  /** Copies pSourceItem, adds the copy and adjusts it with postClone; returns the copy. */
  public RepositoryItem cloneItem(RepositoryItem pSourceItem) throws RepositoryException {
    // The source's repository must be a MutableRepository; otherwise the cast throws
    // ClassCastException.
    MutableRepository repository = (MutableRepository) pSourceItem.getRepository();
    MutableRepositoryItem clone = RepositoryUtils.cloneItem(pSourceItem, isDeep(), null, repository, null);
    // addItem returns the added item, whose id is used to fetch a mutable item of the same type,
    // so postClone works on the item as stored.
    RepositoryItem added = repository.addItem(clone);
    MutableRepositoryItem stored = repository.getItemForUpdate(added.getRepositoryId(),
      pSourceItem.getItemDescriptor().getItemDescriptorName());
    // The clone passed here is a MutableRepositoryItem, though the parameter is typed
    // RepositoryItem.
    postClone(pSourceItem, stored);
    if (isLoggingDebug())
      logDebug("Cloned " + pSourceItem + " as " + stored);
    return stored;
  }

  /** Called with the stored copy; this one leaves the copy as it is. */
  public void postClone(RepositoryItem pSourceItem, RepositoryItem pClone) throws RepositoryException {
  }
}
