/*
 * Extends the repository container service and keeps only the configured components whose service
 * class is a Targeter; the folder structure comes from the base class.
 */
package atg.targeting;

import atg.nucleus.Configuration;
import atg.repository.nucleus.AbstractRepositoryContainerService;
import atg.repository.nucleus.RepositoryContainer;

/**
 * The targeters configured under containerPath, one folder per repository:
 * containerPath/RepositoryName/TargeterName targets the repository's default view,
 * containerPath/RepositoryName/ViewName/TargeterName the view ViewName.
 */
public class RepositoryTargeterContainerService extends AbstractRepositoryContainerService
  implements RepositoryContainer
{
  /** Only targeters belong here. */
  protected boolean includeElement(Configuration pConfig) {
    // Configurations without a service class are left out, and so are classes that do not
    // implement Targeter.
    Class type = pConfig.getServiceClass();
    return type != null && Targeter.class.isAssignableFrom(type);
  }
}
