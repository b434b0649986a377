package atg.adapter.secure;

import atg.repository.RepositoryItemDescriptor;

/**
 * An item type of a GenericSecuredRepository: it checks access control lists
 * before passing calls on to the item type it wraps.
 */
public interface GenericSecuredRepositoryItemDescriptor extends RepositoryItemDescriptor
{
  /** The wrapped item type */
  public RepositoryItemDescriptor getRawItemDescriptor();

  /** The secured item type this one extends, or null */
  public RepositoryItemDescriptor getParentItemDescriptor();
}
