/*
 * Session-held service that makes the user's Workbench on first use and runs Backgroundable
 * operations, each on a daemon thread of its own keyed by tile id. An operation stays in
 * mOperations after its thread ends, so its outcome can be read later. Whether it still runs is
 * judged only by its thread being alive. getProjectName and shouldShowWorkbench give the answers
 * for an unversioned setup: no project, and the workbench is shown.
 */
package atg.remote.assetmanager.workbench.service;

import atg.nucleus.GenericService;
import atg.servlet.ServletUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The workbench service of the asset manager: tells the client whether to
 * show the workbench and the name of the project the user works in. Without
 * versioning there is no project and the workbench is always shown;
 * WorkbenchServiceVersioned answers from the session's project context.
 * A session holds one (session scope): it keeps the user's workbench and
 * the operations run on its tiles.
 */
public class WorkbenchService extends GenericService
{
  private Workbench mWorkbench;
  /**
   * Both maps are keyed by tile id and written together in startOperation; entries are replaced by
   * a later start, never removed.
   */
  private Map<String, Backgroundable> mOperations = new HashMap<String, Backgroundable>();
  private Map<String, Thread> mThreads = new HashMap<String, Thread>();

  /** @return the user's workbench, made on first use; its messages go to the subtopic of the session id */
  public synchronized Workbench getWorkbench()
  {
    if (mWorkbench == null) {
      // The parent session id of the current request becomes the workbench's messaging subtopic;
      // when none is found, the component's absolute name is used instead.
      String sessionId = ServletUtil.getParentSessionId(ServletUtil.getCurrentRequest());
      mWorkbench = new Workbench((sessionId == null) ? getAbsoluteName() : sessionId);
    }
    return mWorkbench;
  }

  /**
   * Runs an operation on a tile in a thread of its own and keeps it, so
   * that its outcome can be read later.
   */
  public synchronized void startOperation(String pTileId, Backgroundable pOperation) throws WorkbenchException
  {
    // A tile whose earlier thread has ended may be started again; its old operation and thread
    // entries are then overwritten.
    if (isOperationRunning(pTileId))
      throw new WorkbenchException("An operation already runs on tile " + pTileId);
    // The operation must also be Runnable, because its run method is the thread's body.
    if (!(pOperation instanceof Runnable))
      throw new WorkbenchException("The operation " + pOperation + " cannot run");
    // The thread is named after the operation type and the tile id. As a daemon thread it does not
    // keep the JVM running.
    Thread thread = new Thread((Runnable) pOperation, pOperation.getOperationType() + " " + pTileId);
    thread.setDaemon(true);
    // The maps are filled before the thread starts, and the whole method holds the lock, so
    // isOperationRunning sees the new thread at once.
    mOperations.put(pTileId, pOperation);
    mThreads.put(pTileId, thread);
    thread.start();
  }

  /** @return the operation last started on a tile, or null */
  public synchronized Backgroundable getOperation(String pTileId)
  {
    return mOperations.get(pTileId);
  }

  /** @return true while the operation started on the tile runs */
  public synchronized boolean isOperationRunning(String pTileId)
  {
    Thread thread = mThreads.get(pTileId);
    // A tile that never ran an operation, or whose thread has finished, counts as not running.
    return thread != null && thread.isAlive();
  }

  /** @return the display name of the project the user works in, or null if none */
  public String getProjectName()
  {
    return null;
  }

  /** @return true if the client shows the workbench */
  public boolean shouldShowWorkbench()
  {
    return true;
  }
}
