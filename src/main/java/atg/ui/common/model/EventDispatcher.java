/*
 * Routes each event to the handler registered for its class, or for the nearest superclass that
 * has one. The map is guarded by this object's lock, while handlers run outside it.
 */
package atg.ui.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivers events to the handler registered for the event's class, or for the nearest
 * superclass that has one. Events no handler is registered for are dropped.
 */
public class EventDispatcher implements java.io.Serializable {

  /**
   * Maps event class to handler, guarded by this object's monitor.
   */
  Map mHandlers = new HashMap();

  /** Registers pHandler for events of pEventClass, replacing any earlier one */
  public synchronized void registerEventHandler(Class pEventClass, ClientEventHandler pHandler) {
    mHandlers.put(pEventClass, pHandler);
  }

  public synchronized void unregisterEventHandler(Class pEventClass) {
    mHandlers.remove(pEventClass);
  }

  /** The handler registered for exactly pEventClass, or null */
  public synchronized ClientEventHandler getEventHandler(Class pEventClass) {
    return (ClientEventHandler) mHandlers.get(pEventClass);
  }

  /** Hands pEvent to its handler */
  public void sendEvent(Object pEvent) {
    ClientEventHandler handler = null;
    synchronized (this) {
      // Walks up through superclasses only, not interfaces. A FindEvent with only an Object.class
      // handler reaches that handler, and a handler for FindEvent itself would be found first.
      for (Class c = pEvent.getClass(); c != null && handler == null; c = c.getSuperclass())
        handler = (ClientEventHandler) mHandlers.get(c);
    }
    // Called after the lock is released, so a slow or remote handler doesn't block other threads
    // from registering.
    if (handler != null)
      handler.handleEvent(pEvent);
  }
}
