/*
 * Mutable bean that carries the publishing dialog's state to the client in one object; each
 * property is read and written on its own, and nothing keeps them in step. Until set, the flags
 * are false and the project fields, task and outcome list are null, so readers must handle a state
 * where no project is in context and nothing else was filled. The current task and each task
 * outcome share the TaskState shape, an element id and a display name.
 */
package atg.remote.assetmanager.epub.model;

import java.util.Date;
import java.util.List;

/**
 * The state of the publishing dialog: the project in context (its name, creator, creation date,
 * whether it can take changes), its current task with the outcomes the user may fire, and what
 * the client does after an outcome (a message to show, a redirect, the project page to go to).
 */
public class PublishingState {
  private boolean mProjectInContext;
  private String mProjectName;
  private boolean mProjectEditable;
  private String mProjectCreatorFirstName;
  private String mProjectCreatorLastName;
  private Date mProjectCreationDate;
  private TaskState mCurrentTask;
  /**
   * Each outcome is a TaskState too; the list reference is stored and returned as given, so later
   * changes the caller makes to that list show through here.
   */
  private List<TaskState> mTaskOutcomes;
  private boolean mHasTaskAccess;
  private String mOutcomeInfoMessage;
  /**
   * The two redirect flags and the page URL are separate fields: setting redirectToProjectPage
   * neither sets redirect nor fills projectPageURL, so code that asks for a redirect sets each one
   * it needs.
   */
  private boolean mRedirect;
  private boolean mRedirectToProjectPage;
  private String mProjectPageURL;

  public boolean isProjectInContext() { return mProjectInContext; }
  public void setProjectInContext(boolean pProjectInContext) { mProjectInContext = pProjectInContext; }

  public String getProjectName() { return mProjectName; }
  public void setProjectName(String pProjectName) { mProjectName = pProjectName; }

  public boolean isProjectEditable() { return mProjectEditable; }
  public void setProjectEditable(boolean pProjectEditable) { mProjectEditable = pProjectEditable; }

  public String getProjectCreatorFirstName() { return mProjectCreatorFirstName; }
  public void setProjectCreatorFirstName(String pProjectCreatorFirstName) { mProjectCreatorFirstName = pProjectCreatorFirstName; }

  public String getProjectCreatorLastName() { return mProjectCreatorLastName; }
  public void setProjectCreatorLastName(String pProjectCreatorLastName) { mProjectCreatorLastName = pProjectCreatorLastName; }

  public Date getProjectCreationDate() { return mProjectCreationDate; }
  public void setProjectCreationDate(Date pProjectCreationDate) { mProjectCreationDate = pProjectCreationDate; }

  public TaskState getCurrentTask() { return mCurrentTask; }
  public void setCurrentTask(TaskState pCurrentTask) { mCurrentTask = pCurrentTask; }

  public List<TaskState> getTaskOutcomes() { return mTaskOutcomes; }
  public void setTaskOutcomes(List<TaskState> pTaskOutcomes) { mTaskOutcomes = pTaskOutcomes; }

  public boolean isHasTaskAccess() { return mHasTaskAccess; }
  public void setHasTaskAccess(boolean pHasTaskAccess) { mHasTaskAccess = pHasTaskAccess; }

  public String getOutcomeInfoMessage() { return mOutcomeInfoMessage; }
  public void setOutcomeInfoMessage(String pOutcomeInfoMessage) { mOutcomeInfoMessage = pOutcomeInfoMessage; }

  public boolean isRedirect() { return mRedirect; }
  public void setRedirect(boolean pRedirect) { mRedirect = pRedirect; }

  public boolean isRedirectToProjectPage() { return mRedirectToProjectPage; }
  public void setRedirectToProjectPage(boolean pRedirectToProjectPage) { mRedirectToProjectPage = pRedirectToProjectPage; }

  public String getProjectPageURL() { return mProjectPageURL; }
  public void setProjectPageURL(String pProjectPageURL) { mProjectPageURL = pProjectPageURL; }
}
