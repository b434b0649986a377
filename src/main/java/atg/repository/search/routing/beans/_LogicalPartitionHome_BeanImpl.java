/*
 * In-memory LogicalPartition home whose finders each filter beans with a predicate over the parent
 * index and the name.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The LogicalPartition home whose beans are kept in memory.
 */
public class _LogicalPartitionHome_BeanImpl extends RoutingHomeImpl<LogicalPartition> implements LogicalPartitionHome {

  public _LogicalPartitionHome_BeanImpl() {
    super(LogicalPartition.class, false);
  }

  /**
   * A name is looked up within one parent index, so both the index and the name must match.
   */
  public LogicalPartition findByName(SearchIndex pParentIndex, String pName) throws FinderException {
    return findOne(b -> same(b.getParentIndex(), pParentIndex) && same(b.getName(), pName), "name " + pName);
  }

  /**
   * Selects partitions with no parent index at all.
   */
  public java.util.Collection findByNoParentIndex() throws FinderException {
    return find(b -> b.getParentIndex() == null);
  }

  /**
   * Compares the parent index's id, so the caller passes only an id.
   */
  public java.util.Collection findByParentIndex(String pParentIndexId) throws FinderException {
    return find(b -> same(idOf(b.getParentIndex()), pParentIndexId));
  }
}
