package atg.ui.hub.task;

import atg.ui.common.DevActionSet;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.xcl.XclContext;

/**
 *  Base class for all TaskExtensions.  Holds a key used to identify the
 *  extension.
 *
 */
public class AbstractTaskExtension
  implements TaskExtension
{

  //-------------------------------------
  // Class Constants
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/AbstractTaskExtension.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  private String  mTaskKey;
  private ProjectModel mProjectModel;
  private TransientTaskManager mTransientTaskManager;

  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   *  Creates an AbstractTaskExtension with no task key.
   */
  public AbstractTaskExtension () {
  }

  /**
   *  Creates an AbstractTaskExtension with the specific task key.
   *
   *  @param pTaskKey
   *  @see #getTaskKey
   */
  public AbstractTaskExtension (String pTaskKey) {
    // Stored as given and may be null. Menus for the task are looked up under this key.
    mTaskKey = pTaskKey;
  }

  //-------------------------------------
  // Getters & Setters
  //-------------------------------------
  /**
   *  Returns the key used to initialize the extension for the associated
   *  task.  Keys are used to look up menus for tasks.
   */
  public String getTaskKey () {
    return mTaskKey;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------
  /**
   *  Called prior to the task being started or when its associated
   *  DevView instance is created.  Any per-session data should be established
   *  at this time.  SubClasses may override if appropriate.
   */
  public void init ()
    throws TaskInitializationException {
  }

  /**
   *  Called prior to the task being stopped or when its associated
   *  DevView instance is closed.  Any per-session data should be released at
   *  this time.  SubClasses may override if appropriate.
   *
   *  @return True if the task may stop, false if it may not.
   */
  public boolean shutdown () {
    // The default lets the task stop; returning false vetoes it.
    return true;
  }

  /**
   *  Called after shutdown is invoked.
   */
  public void destroy () {
  }

  public ProjectModel getProjectModel () {
    return (mProjectModel != null) ? mProjectModel : DevApp.getGlobalApp().getProjectModel();
  }

  public void setProjectModel (ProjectModel pProjectModel) {
    mProjectModel = pProjectModel;
  }

  /**
   * By default the extension is always added to the Hub's global extension set.
   */
  public boolean shouldInstall () {
    return true;
  }

  /**
   * Null until setTransientTaskManager is called.
   */
  public TransientTaskManager getTransientTaskManager () {
    return mTransientTaskManager;
  }

  public void setTransientTaskManager (TransientTaskManager pTransientTaskManager) {
    mTransientTaskManager = pTransientTaskManager;
  }

  /**
   * Null means no menu bar. The tool bar, navigation menu and menu definition below follow the
   * same rule; subclasses override the ones they contribute.
   */
  public DevActionSet getMenuBar () {
    return null;
  }

  public DevActionSet getToolBar () {
    return null;
  }

  public DevActionSet getNavigationMenu () {
    return null;
  }

  public XclContext getMenuDefinition () {
    return null;
  }

} // end of class
