package atg.assembler;

import atg.appassembly.progress.AssemblerProgressMonitor;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class implements AssemblerProgressMonitor by delegating to an
 * IProgressMonitor
 *
 *
 */
public class AssemblerIProgressMonitorProxy implements AssemblerProgressMonitor {
  /**
   * The wrapped IProgressMonitor.
   */
  public IProgressMonitor mWrapped = null;

  /**
   * Constructor.
   * @param pMonitor an IProgressMonitor to wrap.
   */
  public AssemblerIProgressMonitorProxy(IProgressMonitor pMonitor) {
    // The monitor is stored without a null check, so with null every delegating method below
    // throws NullPointerException.
    mWrapped = pMonitor;
  }

  /**
   * Notifies that the main task is beginning.
   * @param pName the name (or description) of the task
   * @param pTotalWork the total number of work units into which the task is broken down, or
   * IProgressMonitor.UNKNOWN if the length of the task is unknown.
   */
  public void beginTask(String pName, int pTotalWork) {
    mWrapped.beginTask(pName, pTotalWork);
  }

  /**
   * Notifies that the work is done; that is, either the main task is completed or the user canceled it.
   */
  public void done() {
    mWrapped.done();
  }

  /**
   * Indicates whether the object is equal to the comparable object.
   * @param pObj the object to compare.
   * @return true if it matches, false otherwise.
   */
  public boolean equals(Object pObj) {
    // Equality is the wrapped monitor's equality, so a proxy equals whatever its wrapped monitor
    // considers equal, not other proxies as such.
    return mWrapped.equals(pObj);
  }

  /**
   * Gets the hashcode of the object.
   * @return this object's hashcode.
   */
  public int hashCode() {
    // Must stay paired with equals: both go to the wrapped monitor, so equal objects keep equal
    // hash codes.
    return mWrapped.hashCode();
  }

  /**
   * Internal method to handle scaling correctly.
   *
   * @param pWork the increment of the progress expressed as a floating point number in the inclusive range of [0.0, 1.0].
   */
  public void internalWorked(double pWork) {
    // The fraction is handed on unchanged; any scaling is left to the wrapped monitor.
    mWrapped.internalWorked(pWork);
  }

  /**
   * Returns whether cancellation of current operation has been requested. Long-running operations should poll to see 
   * if cancellation was requested.
   * @return true if cancellation has been requested
   */
  public boolean isCanceled() {
    return mWrapped.isCanceled();
  }

  /**
   * Sets the cancel state to the given value.
   * @param pValue true if cancellation is requested, false to clear the request.
   */
  public void setCanceled(boolean pValue) {
    // The cancel flag lives in the wrapped monitor, so anyone polling that monitor sees it too.
    mWrapped.setCanceled(pValue);
  }

  /**
   * Sets the task name to the given value.
   * @param pName The task name to set.
   */
  public void setTaskName(String pName) {
    mWrapped.setTaskName(pName);
  }

  /**
   * Notifies that a subtask of the main task is beginning.
   * @param pName the name (or description) of the subtask.
   */
  public void subTask(String pName) {
    mWrapped.subTask(pName);
  }

  /**
   * Returns the string representation of the class.
   */
  public String toString() {
    return mWrapped.toString();
  }

  /**
   * Notifies that a given number of work units of the main task has been completed.
   * @param pWork the number of work units just completed.
   */
  public void worked(int pWork) {
    mWrapped.worked(pWork);
  }
}
