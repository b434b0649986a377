package atg.epub.project;

import atg.repository.RepositoryItem;

/**
 * A publishing project: a set of asset changes made in one workspace and carried through a
 * workflow. Backed by a "project" item of the publishing repository.
 */
public interface Project
{
  public String getId();

  public String getDisplayName();

  /** The name of the workspace the project's changes are made in */
  public String getWorkspace();

  /** The project's workflow instance (processName, segmentName...), or null */
  public RepositoryItem getWorkflow();

  /** The repository item this project wraps */
  public RepositoryItem getRepositoryItem();
}
