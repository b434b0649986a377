package atg.repository;

import java.util.Collection;

/**
 * An item stored in a repository: an id, an item descriptor and property values.
 */
public interface RepositoryItem
{
  /** Returns the id of the item, unique within its item descriptor's repository. */
  public String getRepositoryId();

  /** Returns the value of the named property, or null. */
  public Object getPropertyValue(String pPropertyName);

  /** Returns the descriptor of the item's type. */
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;

  /** Returns the name shown for the item. */
  public String getItemDisplayName();

  /** Returns the repository the item lives in. */
  public Repository getRepository();

  /** True while the item is not stored in its repository. */
  public boolean isTransient();

  /** Returns the ids of the contexts (sites) the item belongs to, or null. */
  public Collection<String> getContextMemberships() throws RepositoryException;
}
