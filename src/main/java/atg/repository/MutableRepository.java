package atg.repository;

/**
 * A repository in which items can be created, stored, changed and removed.
 */
public interface MutableRepository extends Repository
{
  /** Creates a new transient item of the given type with a generated id. */
  public MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException;

  /** Creates a new transient item of the given type with the given id. */
  public MutableRepositoryItem createItem(String pId, String pDescriptorName) throws RepositoryException;

  /** Stores a transient item and returns the stored item. */
  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException;

  /** Writes the changed property values of an item to the store. */
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException;

  /** Removes the item of the given type with the given id. */
  public void removeItem(String pId, String pDescriptorName) throws RepositoryException;

  /** Returns the item for changes, or null. */
  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) throws RepositoryException;

  /** Returns the items for changes (null where absent). */
  public MutableRepositoryItem[] getItemsForUpdate(String[] pIds, String pDescriptorName) throws RepositoryException;
}
