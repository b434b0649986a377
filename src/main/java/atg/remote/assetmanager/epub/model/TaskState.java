/*
 * Two-string bean that names a workflow task or outcome by its id and display name; both are null
 * until set, and nothing checks them.
 */
package atg.remote.assetmanager.epub.model;

/**
 * A workflow task, or an outcome of a task, as the publishing dialog shows it: its element id
 * and display name.
 */
public class TaskState {
  private String mTaskId;
  private String mTaskDisplayName;

  public String getTaskId() { return mTaskId; }
  public void setTaskId(String pTaskId) { mTaskId = pTaskId; }

  public String getTaskDisplayName() { return mTaskDisplayName; }
  public void setTaskDisplayName(String pTaskDisplayName) { mTaskDisplayName = pTaskDisplayName; }
}
