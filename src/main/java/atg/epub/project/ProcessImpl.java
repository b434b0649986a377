package atg.epub.project;

import atg.repository.RepositoryItem;

import java.util.Collection;

/** A {@link Process} over its repository item. */
class ProcessImpl extends RepositoryItemWrapper implements Process
{
  ProcessImpl(RepositoryItem pItem, PersistentHomes pHomes) {
    super(pItem, pHomes);
  }

  public String getStatus() { return getString(ProjectConstants.STATUS_PROPERTY); }

  public Project getProject() {
    RepositoryItem project = getItem(ProjectConstants.PROJECT_PROPERTY);
    return (project == null) ? null : mHomes.getProjectHome().wrap(project);
  }

  public RepositoryItem getWorkflow() { return getItem(ProjectConstants.WORKFLOW_PROPERTY); }

  public Collection getWorkflowInstances() { return getItems(ProjectConstants.WORKFLOW_INSTANCES_PROPERTY); }

  public String getActivity() { return getString(ProjectConstants.ACTIVITY_PROPERTY); }
}
