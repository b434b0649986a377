package atg.cim.worker;

/**
 * This interface allows a task to be created and executed. It represents a single step in an overall CiM
 * Action. It also provides a method for undoing the action taken.
 *
 */

 
public interface ITask {

    /**
     * Implicitly final interface constant. Implementers inherit it unless they declare their own
     * CLASS_VERSION, as Task does.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/ITask.java#2 $$Change: 768683 $";

    /**
     * This method is used to execute the task
     * 
     * @throws TaskException
     */

    public void execute(IProgressMonitor monitor) throws TaskException;

    /**
     * Indicates whether or not this Task is an executable step in a Workflow.
     * 
     * @return A boolean value, <code>true</code> if this Task is executable.
     */
    public abstract boolean canExecute();

    /**
     * This method should be used to undo the actions taken in method.
     * 
     * @throws TaskException
     */
    public void undo(IProgressMonitor monitor) throws TaskException;

    /**
     * This method is used to store the status of the task execution.
     * 
     * @return String representing the status/message
     */
    public String getMessage();

    /**
     * This method determines whether the task has undo implementation or not.
     * 
     * @return whether the task can be undone
     */
    public abstract boolean canUndo();

}
