package atg.epub;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.Repository;

/**
 * The settings of publishing, a component at {@link #CONFIGURATION_PATH}: the secured
 * publishing repository, the workflow process manager and the path of the workflow views.
 */
public class PublishingConfiguration extends GenericService
{
  public static final String CONFIGURATION_PATH = "/atg/epub/Configuration";

  /** The publishing configuration component of the running Nucleus, or null. */
  public static PublishingConfiguration getPublishingConfiguration() {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    Object o = (nucleus == null) ? null : nucleus.resolveName(CONFIGURATION_PATH);
    return (o instanceof PublishingConfiguration) ? (PublishingConfiguration) o : null;
  }

  Repository mSecuredPublishingRepository;
  Object mWorkflowProcessManager;
  String mWorkflowViewPath;

  public Repository getSecuredPublishingRepository() { return mSecuredPublishingRepository; }
  public void setSecuredPublishingRepository(Repository pRepository) { mSecuredPublishingRepository = pRepository; }

  /** The process manager that runs the publishing workflows. */
  public Object getWorkflowProcessManager() { return mWorkflowProcessManager; }
  public void setWorkflowProcessManager(Object pManager) { mWorkflowProcessManager = pManager; }

  public String getWorkflowViewPath() { return mWorkflowViewPath; }
  public void setWorkflowViewPath(String pPath) { mWorkflowViewPath = pPath; }
}
