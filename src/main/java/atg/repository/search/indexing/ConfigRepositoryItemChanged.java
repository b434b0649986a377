/*
 * Immutable, serializable record of one watched item change. It names the repository, item
 * descriptor and item id, and flags a deletion.
 */
package atg.repository.search.indexing;

import java.io.Serializable;

/**
 * A change of a repository item that an indexing output config watches: the
 * repository, item descriptor and id of the item, and whether it was deleted.
 */
public class ConfigRepositoryItemChanged implements Serializable
{
  /**
   * All four fields are final and set only by the constructor.
   */
  private final String mRepositoryName;
  private final String mItemDescriptorName;
  private final String mRepositoryId;
  private final boolean mDeleted;

  public ConfigRepositoryItemChanged(String pRepositoryName, String pItemDescriptorName,
                                     String pRepositoryId, boolean pDeleted)
  {
    mRepositoryName = pRepositoryName;
    mItemDescriptorName = pItemDescriptorName;
    mRepositoryId = pRepositoryId;
    mDeleted = pDeleted;
  }

  public String getRepositoryName() { return mRepositoryName; }
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public String getRepositoryId() { return mRepositoryId; }
  public boolean isDeleted() { return mDeleted; }

  /**
   * For example, a deleted item p1 of descriptor product in repository R prints as
   * "ConfigRepositoryItemChanged(R/product/p1,deleted)"; when the item was not deleted, the
   * ",deleted" part is left out.
   */
  public String toString()
  {
    return "ConfigRepositoryItemChanged(" + mRepositoryName + "/" + mItemDescriptorName + "/" +
      mRepositoryId + (mDeleted ? ",deleted" : "") + ")";
  }
}
