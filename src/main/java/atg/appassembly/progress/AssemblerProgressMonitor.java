/*
 * Declares the calls the assembler makes while it works: begin a task with its total, report steps
 * and work, finish, and read or set the cancel flag it polls.
 */
package atg.appassembly.progress;

/**
 * Receives the progress of an application assembly: the task, its steps and the work done,
 * and tells the assembler whether the user has cancelled.
 */
public interface AssemblerProgressMonitor
{
  public void beginTask(String pName, int pTotalWork);

  public void done();

  public void internalWorked(double pWork);

  public boolean isCanceled();

  public void setCanceled(boolean pValue);

  public void setTaskName(String pName);

  public void subTask(String pName);

  public void worked(int pWork);
}
