package atg.ui.hub.task;

/**
 *  Base class for all transient Hub tasks without process-specific behavior.
 *  Holds a key which is used to retrieve task menus.
 *
 */
public abstract class AbstractTransientTask
  extends AbstractTask
  implements TransientTask
{

  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/AbstractTransientTask.java#2 $$Change: 768621 $";
  //-------------------------------------
  /**
   *  Creates an AbstractTransientTask with no task key.
   */
  public AbstractTransientTask () {
  } // end of AbstractTransientTask()

  /**
   *  Creates an AbstractTransientTask with the specific task key.
   *
   *  @param pTaskKey
   *     The TaskKey of the new AbstractTransientTask.
   */
  public AbstractTransientTask (String pTaskKey) {
    super (pTaskKey);
  } // end of AbstractTransientTask()

  //-------------------------------------
  //TransientTask
  //-------------------------------------
  /**
   *  Indicates that the task should use getTaskKey() for display name as not
   *  required.
   */
  public String getTaskDisplayName () {
    // The display name falls back to the task key, which is null when the no-arg constructor was
    // used.
    return getTaskKey();
  }

  /**
   *  Indicates that the task does not display tool tip text as not
   *  required to be implemented.
   */
  public String getTaskToolTipText () {
    // Null means no tool tip is shown.
    return null;
  }

  //-------------------------------------
}  // end of class
