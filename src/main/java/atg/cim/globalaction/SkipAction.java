package atg.cim.globalaction;

import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.task.TaskExecutor;
import atg.nucleus.GenericService;

/**
 * The class represents the skip action.
 * It tells the task executor to stop executing.
 */
public class SkipAction extends GenericService implements IGlobalAction {

  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/globalaction/SkipAction.java#2 $$Change: 768683 $";

  private static final String SKIP = "S";

  TaskExecutor mTaskExecutor;

  /**
   * Executes the action immediately.
   */
  public void execute(){

    // mTaskExecutor must be set before execution or this throws a NullPointerException; clearing
    // the flag asks the executor to stop executing.
    mTaskExecutor.setContinueExecuting(false);
  }

  /**
   * @param pStep The current step.
   */
  public void execute(final Step pStep) {

    execute();
  }

  /**
   * @param pProperty The current property.
   * @param pTask     The current task.
   */
  public void execute(final Task pTask, final Property pProperty){

    execute();
  }

  /**
   *
   * @return The display text for the action.
   */
  public String getDisplayText() {

    return "[S]  Skip";
  }

  /**
   * Indicates whether this action is a navigation action.
   *
   * @return true if is is a navigation action.
   */
  public boolean isNavigation() {

    return true;
  }

  /**
   * Bean accessors, so the executor can be set as the taskExecutor property of this service.
   */
  public TaskExecutor getTaskExecutor() {
    return mTaskExecutor;
  }

  public void setTaskExecutor(TaskExecutor pTaskExecutor) {
    mTaskExecutor = pTaskExecutor;
  }
}
