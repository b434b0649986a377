/*
 * Reads process properties from the wrapped item through the helpers of RepositoryItemWrapper. The
 * process's project is wrapped by the ProjectHome of the same homes. Only the status is fetched
 * again from the repository on each call.
 */
package atg.epub.project;

import atg.repository.RepositoryItem;

import java.util.Collection;

/** A {@link Process} over its repository item. */
class ProcessImpl extends RepositoryItemWrapper implements Process
{
  ProcessImpl(RepositoryItem pItem, PersistentHomes pHomes) {
    super(pItem, pHomes);
  }

  /**
   * The status as stored now (a workflow may have completed the process since this object was
   * found), the same String object as the constant of {@link ProcessEnumStatus} it equals
   */
  public String getStatus() {
    // The value held by this object's item, used if the fresh read fails or finds nothing.
    Object status = mItem.getPropertyValue(ProjectConstants.STATUS_PROPERTY);
    try {
      // Re-reads the item by id, so a status changed since this object was found is seen.
      RepositoryItem stored = mItem.getRepository().getItem(getId(), ProjectConstants.PROCESS_ITEM_TYPE);
      if (stored != null)
        status = stored.getPropertyValue(ProjectConstants.STATUS_PROPERTY);
    }
    catch (atg.repository.RepositoryException e) {
      // keep the status this object was found with
    }
    // Interning makes a stored "Active" return the same object as ProcessEnumStatus's constant; a
    // null status stays null.
    return (status == null) ? null : status.toString().intern();
  }

  public Project getProject() {
    RepositoryItem project = getItem(ProjectConstants.PROJECT_PROPERTY);
    // The project is wrapped by the ProjectHome of the same homes, so it reads from the same
    // repository.
    return (project == null) ? null : mHomes.getProjectHome().wrap(project);
  }

  public RepositoryItem getWorkflow() { return getItem(ProjectConstants.WORKFLOW_PROPERTY); }

  /**
   * Never null: an unset property gives an empty immutable list.
   */
  public Collection getWorkflowInstances() { return getItems(ProjectConstants.WORKFLOW_INSTANCES_PROPERTY); }

  public String getActivity() { return getString(ProjectConstants.ACTIVITY_PROPERTY); }
}
