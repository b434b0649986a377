package atg.ui.hub.task;

/**
 *  Base class for all Hub tasks without process-specific behavior.  Holds a
 *  key which is used to retrieve task menus.
 *
 */
public abstract class AbstractTask
  extends AbstractTaskExtension
  implements Task
{

  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/AbstractTask.java#2 $$Change: 768621 $";
  //-------------------------------------
  /**
   *  Creates an AbstractTask with no task key.
   */
  public AbstractTask () {
  } // end of AbstractTask()

  /**
   *  Creates an AbstractTask with the specific task key.
   *
   *  @param pTaskKey The TaskKey of the new AbstractTask.
   */
  public AbstractTask (String pTaskKey) {
    // The key is stored by AbstractTaskExtension. The no-arg constructor leaves it null.
    super (pTaskKey);
  } // end of AbstractTask()

  //-------------------------------------
  //Task: the following methods have default implementations as they
  //      are not required to be implemented
  //-------------------------------------

  /**
   *  Indicates that the task has been made the active task.
   */
  public void startTask () {
  } // end of startTask ()

  /**
   *  Indicates that the task is stopping.  Returns whether the task
   *  is stopping or not.
   *
   *  @return True if the task is to stop, false otherwise.
   */
  public boolean stopTask () {
    // By default a task never vetoes stopping. Return false to keep the task active; MultiTask
    // honours the first false.
    return true ;
  } // end of stopTask ()

  //-------------------------------------
}  // end of class
