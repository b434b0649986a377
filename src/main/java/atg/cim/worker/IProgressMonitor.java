package atg.cim.worker;

/**
 * This provides methods using which the status of the task being executed can be determined. This would
 * be useful in Taks having long execution time to get information about its progress.
 *
 */

 
public interface IProgressMonitor {

  /**
   * Implicitly final like every interface field. Implementers that declare the same name hide it.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/IProgressMonitor.java#2 $$Change: 768683 $";

  /**
   * -1 marks a total that cannot be known in advance. Being negative, it cannot clash with a real
   * work count.
   */
  public  static final int UNKNOWN = -1;
  
  /**
   * This method should be called to begin the task. it should take the name and its total work.
   * 
   * @param pTaskName
   * @param pTotalWork
   */
  public void beginTask(String pTaskName, int pTotalWork);
  
  /**
   * this sets the workdone
   * @param pWorkDone
   */
  public void worked(int pWorkDone);
  
  /**
   * this sets the completion of the task
   * @param completed
   */
  public void setTaskComplete(boolean completed);
}
