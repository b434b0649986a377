package atg.ui.hub.task;

import atg.ui.common.DevActionSet;
import atg.ui.common.model.ProjectModel;
import atg.xcl.XclContext;

/**
 *  Interface to be implemented by task extensions.
 *
 */
public interface TaskExtension
{
  //-------------------------------------
  // Class Constants
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/TaskExtension.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Getters & Setters
  //-------------------------------------
  /**
   *  Returns the key used to initialize the extension for the associated task.
   *  Keys are used to look up menus for tasks.
   */
  String getTaskKey ();

  //-------------------------------------
  // Methods
  //-------------------------------------
  /**
   *  Called prior to the task being started.  Any per-session
   *  data should be established at this time.  Subclasses may
   *  override if appropriate.
   */
  void init ()
    throws TaskInitializationException;

  /**
   *  Called prior to the task being stopped.  Any per-session
   *  data should be released at this time.  Subclasses may
   *  override if appropriate.
   *
   *  @return True if the task may stop, false if it may not.
   */
  boolean shutdown ();

  /**
   *  Called during Task destruction after shutdown() is called.
   */
  void destroy ();

  /**
   * MultiTask hands its own model to each contained task after that task's init succeeds.
   */
  void setProjectModel (ProjectModel pProjectModel);

  ProjectModel getProjectModel ();

  /**
   *  Returns whether the extension should be added to the global extension repository (Hub).
   *
   *  @return True if the extension should be added to the global menu, false otherwise.
   */
  boolean shouldInstall ();

  /**
   * MultiTask forwards the manager to every contained task.
   */
  TransientTaskManager getTransientTaskManager ();

  void setTransientTaskManager (TransientTaskManager pTransientTaskManager);

  /**
   * Null means the extension contributes no menu bar. getToolBar and getMenuDefinition follow the
   * same rule, and AbstractTaskExtension returns null for all three.
   */
  DevActionSet getMenuBar ();

  DevActionSet getToolBar ();

  XclContext getMenuDefinition();
} // end of interface
