package atg.ui.repository.model;

import atg.repository.RepositoryItemDescriptor;

// $Header: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryItemDescriptorResolver.java#2 $
/**
 * Resolves repository name and item descriptor name to the item descriptor
 *
 */
public interface RepositoryItemDescriptorResolver {
  public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryItemDescriptorResolver.java#2 $$Change: 768647 $";
 
  /**
   * Takes the same two names that make up a RepositoryItemDescriptorKey.
   */
  public RepositoryItemDescriptor getRepositoryItemDescriptor(String repositoryName, String itemDescriptorName);
}
