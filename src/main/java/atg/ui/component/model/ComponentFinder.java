/*
 * Searches the component tree depth-first on a thread that the constructor starts, and sends
 * results as events through the agent's dispatcher instead of returning them. The walk checks the
 * shared volatile stop flag before each naming context and before each child. A call to stop()
 * from another thread therefore ends the search within one step. Whether the walk finishes, is
 * stopped or throws a runtime exception, exactly one complete event follows. A runtime exception
 * is also logged through the agent.
 */
package atg.ui.component.model;

import atg.core.net.RegisteringUnicastRemoteObject;
import atg.ui.common.model.EventDispatcher;
import atg.ui.common.model.RemoteFindControl;
import java.rmi.RemoteException;

/**
 * A remote find control that walks the component tree from the filter's
 * starting path on its own thread, reporting through the agent's event
 * dispatcher: a searching event for each naming context, a found event for
 * each component the filter accepts, and one complete event at the end or
 * when stopped.
 */
public class ComponentFinder
  extends RegisteringUnicastRemoteObject
  implements RemoteFindControl
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * Written by stop() on the caller's thread and read by the search thread; volatile, so the
   * search thread sees the write without any locking.
   */
  private volatile boolean mStopped;
  private FindComponentFilter mFilter;
  private ComponentAgentImpl mAgent;
  private EventDispatcher mEventDispatcher;

  public ComponentFinder(ComponentAgentImpl pAgent, FindComponentFilter pFilter)
    throws RemoteException
  {
    mAgent = pAgent;
    mEventDispatcher = pAgent.getEventDispatcher();
    mFilter = pFilter;
    new Thread() {
      public void run() {
        try {
          String start = mFilter.getStartPath();
          // A missing or empty start path searches from the root, "/".
          findComponents((start == null || start.length() == 0) ? "/" : start);
        }
        catch (RuntimeException exc) {
          if (mAgent.isLoggingError())
            mAgent.logError(exc);
        }
        // Sent after a normal end, a stop or a logged runtime failure, so a listener can always
        // wait for this one closing event.
        mEventDispatcher.sendEvent(new FindComponentEvent(FindComponentEvent.COMPLETE));
      }
    }.start();
  }

  /** Searches pPathname and below; false once stopped */
  private boolean findComponents(String pPathname)
  {
    if (mStopped)
      return false;
    mEventDispatcher.sendEvent(new FindComponentEvent(FindComponentEvent.SEARCHING, pPathname));
    ComponentTreeObject[] comps = mAgent.listComponents(pPathname);
    // A null listing is treated like an empty naming context.
    for (int i = 0; comps != null && i < comps.length; i++) {
      if (mStopped)
        return false;
      // A naming context can be reported as found and then searched too, because the filter is
      // checked before recursing.
      if (mFilter.accept(comps[i].getPathname()))
        mEventDispatcher.sendEvent(new FindComponentEvent(FindComponentEvent.FOUND, comps[i]));
      // A false return from a deeper level means the search was stopped, and it passes straight up
      // so every level unwinds at once.
      if (comps[i].isNameContext() && !findComponents(comps[i].getPathname()))
        return false;
    }
    return true;
  }

  public void stop()
  {
    mStopped = true;
  }
}
