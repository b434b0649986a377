/*
 * Keeps the components configured under containerPath whose service class implements Repository,
 * keyed by their path relative to that folder; the inherited scan does the rest.
 */
package atg.repository.nucleus;

import atg.nucleus.Configuration;
import atg.repository.Repository;

/**
 * The registry of the repositories configured under containerPath, and of those put in by hand,
 * each kept under its name.
 */
public class RepositoryRegistryService extends AbstractRepositoryContainerService
{
  /** Only repositories belong here. */
  protected boolean includeElement(Configuration pConfig) {
    Class type = pConfig.getServiceClass();
    return type != null && Repository.class.isAssignableFrom(type);
  }
}
