/*
 * Read-only view of a process item. It is implemented by ProcessImpl and obtained through
 * ProcessHome. Each getter reads a property of the wrapped item.
 */
package atg.epub.project;

import atg.repository.RepositoryItem;

import java.util.Collection;

/**
 * A publishing process: the workflow that one or more projects go through. Backed by a
 * "process" item of the publishing repository.
 */
public interface Process
{
  /**
   * The repository id of the process item.
   */
  public String getId();

  public String getDisplayName();

  /** The process status (for example Edit, Active, Completed) */
  public String getStatus();

  /** The process's project, or null */
  public Project getProject();

  /** The process's own workflow instance, or null */
  public RepositoryItem getWorkflow();

  /** All workflow instances of the process (repository items) */
  public Collection getWorkflowInstances();

  /** The business-UI activity the process was started from */
  public String getActivity();

  /** The repository item this process wraps */
  public RepositoryItem getRepositoryItem();
}
