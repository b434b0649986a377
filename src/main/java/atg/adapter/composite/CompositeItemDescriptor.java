package atg.adapter.composite;

import atg.repository.RepositoryItemDescriptor;

/**
 * An item descriptor of a CompositeRepository: its primary descriptor and the descriptors of
 * the other repositories that contribute properties to its items.
 */
public interface CompositeItemDescriptor
  extends RepositoryItemDescriptor
{
  /** @return the descriptors that contribute properties, or null */
  public RepositoryItemDescriptor[] getContributingItemDescriptors();

  /** @return the descriptor whose items give the composite items their ids, or null */
  public RepositoryItemDescriptor getPrimaryItemDescriptor();
}
