/*
 * Holds the components and Nucleus paths that publishing code needs, as plain bean properties set
 * by configuration. It also offers a static lookup of the instance registered at a fixed path in
 * the global Nucleus. Nothing here checks or resolves the values. The path properties are plain
 * strings set independently of the components they name.
 */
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
    // Returns null rather than failing when no global Nucleus is running or when the path resolves
    // to nothing or to a component of another type, so callers must check the result.
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    Object o = (nucleus == null) ? null : nucleus.resolveName(CONFIGURATION_PATH);
    return (o instanceof PublishingConfiguration) ? (PublishingConfiguration) o : null;
  }

  Repository mSecuredPublishingRepository;
  atg.process.ProcessService mWorkflowProcessManager;
  String mWorkflowViewPath;

  public Repository getSecuredPublishingRepository() { return mSecuredPublishingRepository; }
  public void setSecuredPublishingRepository(Repository pRepository) { mSecuredPublishingRepository = pRepository; }

  /** The process manager that runs the publishing workflows. */
  public atg.process.ProcessService getWorkflowProcessManager() { return mWorkflowProcessManager; }
  public void setWorkflowProcessManager(atg.process.ProcessService pManager) { mWorkflowProcessManager = pManager; }

  public String getWorkflowViewPath() { return mWorkflowViewPath; }
  public void setWorkflowViewPath(String pPath) { mWorkflowViewPath = pPath; }

  /**
   * Only strings; nothing in this class resolves these paths or ties them to the manager
   * components set below.
   */
  String mWorkflowProcessManagerPath;
  String mWorkflowManagerPath;

  /** The Nucleus path of the workflow process manager. */
  public String getWorkflowProcessManagerPath() { return mWorkflowProcessManagerPath; }
  public void setWorkflowProcessManagerPath(String pPath) { mWorkflowProcessManagerPath = pPath; }

  /** The Nucleus path of the workflow manager. */
  public String getWorkflowManagerPath() { return mWorkflowManagerPath; }
  public void setWorkflowManagerPath(String pPath) { mWorkflowManagerPath = pPath; }

  /**
   * Shared by the publishing pages that start background tasks; it is null until configured.
   */
  PublishingBackgroundingService mBackgroundingService;

  /** Runs the publishing tasks that go to the background. */
  public PublishingBackgroundingService getBackgroundingService() { return mBackgroundingService; }
  public void setBackgroundingService(PublishingBackgroundingService pService) { mBackgroundingService = pService; }

  atg.workflow.WorkflowManager mWorkflowManager;
  atg.epub.servlet.VersioningLayerTools mVersioningLayerTools;

  /** Describes the publishing workflows. */
  public atg.workflow.WorkflowManager getWorkflowManager() { return mWorkflowManager; }
  public void setWorkflowManager(atg.workflow.WorkflowManager pManager) { mWorkflowManager = pManager; }

  /** Keeps the project, workflow and task of each user's session. */
  public atg.epub.servlet.VersioningLayerTools getVersioningLayerTools() { return mVersioningLayerTools; }
  public void setVersioningLayerTools(atg.epub.servlet.VersioningLayerTools pTools) { mVersioningLayerTools = pTools; }

  atg.versionmanager.VersionManager mVersionManager;

  /** Keeps the versions of the versioned assets. */
  public atg.versionmanager.VersionManager getVersionManager() { return mVersionManager; }
  public void setVersionManager(atg.versionmanager.VersionManager pVersionManager) { mVersionManager = pVersionManager; }
}
