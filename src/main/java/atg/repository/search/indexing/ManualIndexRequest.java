/*
 * Selects items by a subclass's query and reindexes them by id. getRepository and
 * getItemDescriptorName fall back to the config's values; findItemIds runs generateQuery against
 * that view. perform passes the ids to the config's incremental loader and returns its results.
 */
package atg.repository.search.indexing;

import atg.repository.Query;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A request, made by hand, to index again the top items of an indexing
 * output config that a query selects. The items found are updated through
 * the config's incremental loader.
 */
public abstract class ManualIndexRequest implements Serializable
{
  /**
   * Transient fields are not serialized. After deserialization the config and repository are null
   * until set again, while the item descriptor name is kept.
   */
  private transient IndexingOutputConfig mIndexingOutputConfig;
  private transient Repository mRepository;
  private String mItemDescriptorName;

  public IndexingOutputConfig getIndexingOutputConfig() { return mIndexingOutputConfig; }
  public void setIndexingOutputConfig(IndexingOutputConfig pConfig) { mIndexingOutputConfig = pConfig; }

  /** @return the repository queried; the config's if none is set */
  public Repository getRepository()
  {
    // An explicit repository takes precedence; with neither a repository nor a config set, null is
    // returned.
    if (mRepository == null && mIndexingOutputConfig != null)
      return mIndexingOutputConfig.getRepository();
    return mRepository;
  }
  public void setRepository(Repository pRepository) { mRepository = pRepository; }

  /** @return the item descriptor queried; the config's top one if none is set */
  public String getItemDescriptorName()
  {
    // The fallback is the item descriptor of the config's top specifier, the same descriptor whose
    // items the config turns into documents.
    if (mItemDescriptorName == null && mIndexingOutputConfig != null &&
        mIndexingOutputConfig.getOutputItemSpecifier() != null)
      return mIndexingOutputConfig.getOutputItemSpecifier().getItemDescriptorName();
    return mItemDescriptorName;
  }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  /** @return the query that selects the items to index, given the request's arguments */
  protected abstract Query generateQuery(Object[] pArgs) throws IndexingException;

  /** @return the ids of the items the query selects */
  public List<String> findItemIds(Object[] pArgs) throws IndexingException
  {
    try {
      RepositoryView view = getRepository().getView(getItemDescriptorName());
      RepositoryItem[] items = view.executeQuery(generateQuery(pArgs));
      List<String> ids = new ArrayList<String>();
      // A query result of null gives an empty id list.
      if (items != null)
        for (RepositoryItem item : items)
          ids.add(item.getRepositoryId());
      return ids;
    }
    catch (RepositoryException e) {
      throw new IndexingException(e);
    }
  }

  /** Indexes again the items the query selects; @return the loader's results */
  public LoaderResults perform(Object[] pArgs) throws IndexingException
  {
    IndexingOutputConfig config = getIndexingOutputConfig();
    // Checked before the query runs, so nothing is queried when no loader could take the ids.
    if (config == null || config.getIncrementalLoader() == null)
      throw new IndexingException("A manual index request needs an indexing output config with an incremental loader");
    return config.getIncrementalLoader().loadItems(config, findItemIds(pArgs));
  }
}
