/*
 * Runs BackgroundableTasks on a fixed thread pool made at service start and records each task
 * under its name. A new task replaces the record only once the older task with that name is done.
 */
package atg.epub;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs publishing tasks in background threads and keeps them by name, so that a page can find a
 * task it started and show its state. A task started under the name of one still running is
 * refused.
 */
public class PublishingBackgroundingService extends GenericService
{
  int mNumThreads = 2;
  ExecutorService mExecutor;
  /**
   * Holds the last task per name; finished tasks are never removed, and all access goes through
   * the synchronized methods.
   */
  Map mTasks = new LinkedHashMap();

  public int getNumThreads() { return mNumThreads; }
  public void setNumThreads(int pNumThreads) { mNumThreads = pNumThreads; }

  public void doStartService() throws ServiceException {
    mExecutor = Executors.newFixedThreadPool(mNumThreads);
  }

  public void doStopService() throws ServiceException {
    if (mExecutor != null)
      mExecutor.shutdown();
  }

  /**
   * Start the given task in the background.
   *
   * @return false if a task of the same name is still running
   */
  public synchronized boolean startTask(BackgroundableTask pTask) {
    BackgroundableTask current = (BackgroundableTask) mTasks.get(pTask.getName());
    // A name becomes free again once its task is done or has failed; a refused task is neither
    // recorded nor run.
    if (current != null && !current.isDone())
      return false;
    if (mExecutor == null)
      mExecutor = Executors.newFixedThreadPool(mNumThreads);
    mTasks.put(pTask.getName(), pTask);
    mExecutor.execute(pTask);
    return true;
  }

  /** The last task started under the given name, or null */
  public synchronized BackgroundableTask getTaskByName(String pName) {
    return (BackgroundableTask) mTasks.get(pName);
  }
}
