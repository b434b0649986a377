package atg.epub.project;

import atg.repository.RepositoryItem;

/** A {@link Project} over its repository item. */
class ProjectImpl extends RepositoryItemWrapper implements Project
{
  ProjectImpl(RepositoryItem pItem, PersistentHomes pHomes) {
    super(pItem, pHomes);
  }

  public String getWorkspace() { return getString(ProjectConstants.WORKSPACE_PROPERTY); }

  public RepositoryItem getWorkflow() { return getItem(ProjectConstants.WORKFLOW_PROPERTY); }
}
