package atg.repository.search.indexing;

import atg.adapter.gsa.GSAView;
import atg.repository.Query;
import atg.repository.RepositoryException;

/**
 * This class is very similar to ManualIndexRequestIdList. The difference is
 * that this class automatically constrains the result to only indexing items
 * in the current shard.
 *
 */
public class LiveManualIndexRequestIdList
  extends atg.repository.search.indexing.ManualIndexRequestIdList
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/repository/search/indexing/LiveManualIndexRequestIdList.java#2 $$Change: 768669 $";

  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  /**
   * Default constructor
   */
  public LiveManualIndexRequestIdList() {
  }
   
  /**
   * Generates the base query and, when sharding is on, adds the shard
   * date constraint to it.
   */ 
  @Override
  protected Query generateQuery (Object [] pArgs) throws IndexingException {
    try {
      Query query = super.generateQuery(pArgs);
      IndexingOutputConfig ioc = getIndexingOutputConfig ();
      // Only a LiveIndexingOutputConfig adds the constraint; any other IOC gets the base query
      // unchanged.
      if (ioc instanceof LiveIndexingOutputConfig) {
        LiveIndexingOutputConfig liveIOC = (LiveIndexingOutputConfig) ioc;
        if (liveIOC.isShardingOn ()) {
          GSAView view = (GSAView) getRepository ().getView 
            (getItemDescriptorName ());
          // Unlike getBulkLoadQuery, a failure here propagates instead of falling back to the
          // unconstrained query. The date comes from the bulk shard config.
          query = liveIOC.addShardConstraint (view, query);
        }
      }
      return query;
    } catch (RepositoryException e) {
      throw new IndexingException (e);
    }
  }
}

// EOF
