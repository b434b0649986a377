package atg.repository;

/**
 * A named store of items, each of a type described by an item descriptor.
 */
public interface Repository
{
  /** Returns the name of the repository. */
  public String getRepositoryName();

  /** Returns the item of the given type with the given id, or null. */
  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException;

  /** Returns the item of the default type with the given id, or null. */
  public RepositoryItem getItem(String pId) throws RepositoryException;

  /** Returns the items of the given type with the given ids (null where absent). */
  public RepositoryItem[] getItems(String[] pIds, String pDescriptorName) throws RepositoryException;

  /** Returns the items of the default type with the given ids (null where absent). */
  public RepositoryItem[] getItems(String[] pIds) throws RepositoryException;

  /** Returns the named item descriptor, or null. */
  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException;

  /** Returns the names of all item descriptors. */
  public String[] getItemDescriptorNames();

  /** Returns the view over the items of the named type. */
  public RepositoryView getView(String pName) throws RepositoryException;

  /** Returns the names of all views. */
  public String[] getViewNames();

  /** Returns the name of the default view. */
  public String getDefaultViewName();
}
