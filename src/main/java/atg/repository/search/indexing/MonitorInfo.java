/*
 * Listens for property change events on one item descriptor and forwards the ids of the config's
 * top items to its incremental loader. Cache invalidations, events without an id, and changes to
 * descriptors other than the top specifier's are ignored. Without a loader the change is only
 * logged as a warning.
 */
package atg.repository.search.indexing;

import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.Repository;


/**
 * Watches the items of one item descriptor of a repository for an indexing
 * output config: the ids of changed, added and deleted items are queued with
 * the config's incremental loader.
 */
public class MonitorInfo implements PropertiesChangedListener
{
  private IndexingOutputConfig mIndexingOutputConfig;
  private Repository mRepository;
  private String mItemDescriptorName;

  public MonitorInfo(IndexingOutputConfig pIndexingOutputConfig, Repository pRepository,
                     String pItemDescriptorName)
  {
    mIndexingOutputConfig = pIndexingOutputConfig;
    mRepository = pRepository;
    mItemDescriptorName = pItemDescriptorName;
  }

  public IndexingOutputConfig getIndexingOutputConfig() { return mIndexingOutputConfig; }
  public Repository getRepository() { return mRepository; }
  public String getItemDescriptorName() { return mItemDescriptorName; }

  /**
   * Queues the item the event is about with the config's incremental loader;
   * cache invalidations are no changes.
   */
  public void propertiesChanged(PropertiesChangedEvent pEvent)
  {
    // A cache invalidation does not change item data, and an event with no id cannot be queued, so
    // both are dropped.
    if (pEvent.getType() == PropertiesChangedEvent.CACHE_INVALIDATE || pEvent.getRepositoryId() == null)
      return;
    // only changes of the top items are queued by id
    atg.repository.search.indexing.specifier.OutputItemSpecifier spec = mIndexingOutputConfig.getOutputItemSpecifier();
    // A change to a sub item descriptor is not queued here even though it can affect a document.
    if (spec == null || !mItemDescriptorName.equals(spec.getItemDescriptorName()))
      return;
    // Each id is queued with the config it belongs to, so one loader can serve several configs.
    IncrementalLoaderImpl loader = mIndexingOutputConfig.getIncrementalLoader();
    if (loader != null)
      loader.queueChange(mIndexingOutputConfig, pEvent.getRepositoryId());
    else if (mIndexingOutputConfig.isLoggingWarning())
      mIndexingOutputConfig.logWarning("No incrementalLoader is set for " +
                                       mIndexingOutputConfig.getAbsoluteName() + "; change of " +
                                       pEvent.getRepositoryId() + " is not indexed");
  }

  public String toString()
  {
    return "MonitorInfo(" + mItemDescriptorName + ")";
  }
}
