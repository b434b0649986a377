/*
 * Names the background tasks of project forms by joining the kind of task and the project id.
 */
package atg.epub.servlet;

import atg.droplet.GenericFormHandler;

/**
 * Handles the forms that act on a publishing project; the work it starts in the background
 * runs as tasks named after the project and the kind of task.
 */
public class ProjectFormHandler extends GenericFormHandler
{
  /** The kind of the task that resolves a project's non-conflicting assets */
  public static String sResolveNonConflictingTaskType = "resolveNonConflicting";

  /**
   * The name of the background task of the given kind for the given project.
   */
  public static String getTaskName(String pProjectId, String pTaskType) {
    // The kind comes first: kind resolveNonConflicting and project prj123 give
    // resolveNonConflicting:prj123.
    return pTaskType + ":" + pProjectId;
  }
}
