/*
 * Keeps a lazily created listener list, guarded by this object's lock, and fans out remote call
 * failures to every registered listener.
 */
package atg.rmi;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of client objects that call remote agents: the failures of those calls go to the
 * registered listeners rather than to the callers.
 */
public class RemoteExceptionManager implements Serializable
{
  /**
   * Transient, so a deserialized manager starts with no listeners and builds a new list on the
   * next add.
   */
  transient List mListeners;

  public synchronized void addRemoteExceptionListener(RemoteExceptionListener pListener)
  {
    if (mListeners == null)
      mListeners = new ArrayList();
    mListeners.add(pListener);
  }

  public synchronized void removeRemoteExceptionListener(RemoteExceptionListener pListener)
  {
    if (mListeners != null)
      mListeners.remove(pListener);
  }

  /** Tells the listeners that a call of pSource failed with pException */
  public void notifyRemoteExceptionListeners(Object pSource, RemoteException pException)
  {
    Object[] listeners;
    synchronized (this) {
      // Listeners are copied under the lock and called outside it. A listener may therefore add or
      // remove listeners without deadlock, and one removed mid-notification still receives this
      // event.
      listeners = (mListeners == null) ? new Object[0] : mListeners.toArray();
    }
    for (int i = 0; i < listeners.length; i++)
      ((RemoteExceptionListener) listeners[i]).remoteExceptionOccurred(pSource, pException);
  }
}
