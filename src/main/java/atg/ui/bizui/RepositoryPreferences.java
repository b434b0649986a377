/*
 * Keeps repository browsing settings as string properties backed by a preferences file and exposes
 * them through typed getters and setters. getDefaults gives a batch size of 50, with batching and
 * the item cache both on. Each setter reads the old value, writes the new one, then fires a
 * property change carrying both.
 */
package atg.ui.bizui;

import atg.ui.common.Preferences;

import java.util.Properties;

/**
 * The user's preferences for browsing repositories: whether lists show
 * their items a batch at a time and how many, and whether items read from
 * the server are kept in the client's cache.
 */
public class RepositoryPreferences extends Preferences
{
  /**
   * Relative path of the file passed to the Preferences superclass.
   */
  static final String PREFS_FILE_NAME = "data/RepositoryPreferences.properties";

  public static final String BATCH_SIZE = "batchSize";
  public static final String LIST_ITEMS_IN_BATCHES = "listItemsInBatches";
  public static final String REPOSITORY_ITEM_CACHE = "repositoryItemCache";

  public RepositoryPreferences()
  {
    super(PREFS_FILE_NAME);
  }

  public Properties getDefaults()
  {
    Properties defaults = new Properties();
    defaults.setProperty(BATCH_SIZE, "50");
    defaults.setProperty(LIST_ITEMS_IN_BATCHES, "true");
    defaults.setProperty(REPOSITORY_ITEM_CACHE, "true");
    return defaults;
  }

  public int getBatchSize() { return getIntProperty(BATCH_SIZE); }

  public void setBatchSize(int pBatchSize)
  {
    // The old value is read before putProperty so the event can carry both; for example, changing
    // 50 to 100 fires BATCH_SIZE with old 50 and new 100.
    int old = getBatchSize();
    putProperty(BATCH_SIZE, pBatchSize);
    firePropertyChange(BATCH_SIZE, Integer.valueOf(old), Integer.valueOf(pBatchSize));
  }

  public boolean getListItemsInBatches() { return getBooleanProperty(LIST_ITEMS_IN_BATCHES); }

  public void setListItemsInBatches(boolean pInBatches)
  {
    boolean old = getListItemsInBatches();
    // Same read, write, fire order as setBatchSize, with the booleans boxed for the event.
    putProperty(LIST_ITEMS_IN_BATCHES, pInBatches);
    firePropertyChange(LIST_ITEMS_IN_BATCHES, Boolean.valueOf(old), Boolean.valueOf(pInBatches));
  }

  public boolean isRepositoryItemCache() { return getBooleanProperty(REPOSITORY_ITEM_CACHE); }

  public void setRepositoryItemCache(boolean pCache)
  {
    boolean old = isRepositoryItemCache();
    putProperty(REPOSITORY_ITEM_CACHE, pCache);
    firePropertyChange(REPOSITORY_ITEM_CACHE, Boolean.valueOf(old), Boolean.valueOf(pCache));
  }
}
