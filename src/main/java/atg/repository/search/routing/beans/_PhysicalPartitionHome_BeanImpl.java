/*
 * In-memory PhysicalPartition home adding finders that filter beans by shared id, ideamap, storage
 * or parent index.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The PhysicalPartition home whose beans are kept in memory.
 */
public class _PhysicalPartitionHome_BeanImpl extends RoutingHomeImpl<PhysicalPartition> implements PhysicalPartitionHome {

  public _PhysicalPartitionHome_BeanImpl() {
    super(PhysicalPartition.class, false);
  }

  /**
   * The content id is matched against getSharedId, and only within the parent index whose id is
   * pParentIndexId.
   */
  public PhysicalPartition findByContentId(String pContentId, String pParentIndexId) throws FinderException {
    return findOne(b -> same(b.getSharedId(), pContentId) && same(idOf(b.getParentIndex()), pParentIndexId), "content id " + pContentId);
  }

  public java.util.Collection findByIdeamap(String pIdeamap) throws FinderException {
    return find(b -> same(b.getIdeamap(), pIdeamap));
  }

  /**
   * Selects partitions with no parent index at all, tested directly rather than through same.
   */
  public java.util.Collection findByNoParentIndex() throws FinderException {
    return find(b -> b.getParentIndex() == null);
  }

  /**
   * Compares the parent index's id, so the caller needs only the id, not the SearchIndex bean.
   */
  public java.util.Collection findByParentIndex(String pParentIndexId) throws FinderException {
    return find(b -> same(idOf(b.getParentIndex()), pParentIndexId));
  }

  public java.util.Collection findByStorage(String pStorage) throws FinderException {
    return find(b -> same(b.getStorage(), pStorage));
  }
}
