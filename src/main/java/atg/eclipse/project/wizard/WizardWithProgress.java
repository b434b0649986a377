package atg.eclipse.project.wizard;

import atg.eclipse.core.CorePlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 * Subclasses put their finish work in doFinish. This class runs it under a progress dialog inside
 * a single workspace operation.
 */
public abstract class WizardWithProgress extends Wizard
{
  /**
   * This method is called to setup and run the RunableWithProgress.
   * Use getRunable to override how the finish is run. 
   */
  public boolean performFinish() 
  {
    // Resource changes made inside a workspace runnable are batched, and their change
    // notifications are sent once when it ends.
    IWorkspaceRunnable resourceChangeOperation = new IWorkspaceRunnable() 
    {
      public void run(IProgressMonitor monitor) throws CoreException 
      {
        IRunnableWithProgress op = getRunnable();
        
        // Passing false runs the operation in the calling UI thread instead of forking it.
        boolean success = 
          runWithProgress(false, op);
        
        if (!success)
        {
          String pluginId = "atg.project";
          // Throwing turns the failure into a false result from performFinish. The user has
          // already seen the error in runWithProgress, so the status has no message.
          throw new CoreException(new Status(IStatus.ERROR, pluginId, 0, null, null));
        }
      }
    };
    
    try 
    {
      ResourcesPlugin.getWorkspace().run(resourceChangeOperation, null);
    } 
    catch (CoreException e) 
    {
      return false;
    }
    return true;    
  }
  
  
  /**
   * Runs the operation with progress. If an exception is thrown it gets displayed
   * to the user via a message dialog.
   * @param pFork set to true to run asynchronously
   * @param pOp The RunnableWithProgress to execute
   * @return true if the operation completed successfully
   */
  private boolean runWithProgress(boolean pFork, IRunnableWithProgress pOp)
  {
    boolean success = false;

    ProgressMonitorDialog progress =
      new ProgressMonitorDialog(getShell());
      
    try 
    {
      // The second argument lets the user cancel from the dialog, which then raises
      // InterruptedException.
      progress.run(pFork, true, pOp);

      success = true;
    } 
    catch (InvocationTargetException e) 
    {
      // Unwraps the real cause. getRunnable always wraps failures as CoreException, which then
      // goes to handleCoreException.
      Throwable sub = e.getTargetException();
      if (sub instanceof CoreException) 
      {
        CoreException core = (CoreException)sub;
        CorePlugin.getDefault().
          handleCoreException(core.getMessage(), core);
      } 
      else 
      {
        CorePlugin.getDefault().
          openError(e.getMessage());
      }
    } 
    catch (InterruptedException e) 
    {
      CorePlugin.getDefault().
        openError(e.getMessage());
    }
    
    return success;
  }
  
  /**
   * Returns the runnable wrapper that calls doFinish.
   * @return the runnable wrapper
   */
  public IRunnableWithProgress getRunnable()
  {
    return new IRunnableWithProgress()
    {
      public void run(IProgressMonitor monitor) throws InvocationTargetException,
          InterruptedException
      {
        try
        { 
          // Any Throwable, including runtime errors, is wrapped as a CoreException with code 1 so
          // that runWithProgress reports it in one consistent way.
          if (!doFinish(monitor))
          {
            throw new Exception("The finish operation did not complete.");
          }
        }
        catch (Throwable e)
        {
          IStatus status = 
            new Status(IStatus.ERROR, 
                       "atg.project", 1, 
                       e.getMessage(), e);
          throw new InvocationTargetException(new CoreException(status));
        }
      }
    };
  }
  
  /**
   * This abstract method is where a wizard would implement the finish operation.
   * @param monitor the progress monitor
   * @return true if successful
   */
  public abstract boolean doFinish(IProgressMonitor monitor);
}
