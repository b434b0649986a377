/*
 * Server side of EventAgent. It wraps the tools' remote callback in a local ClientEventHandler
 * registered for Object.class, the dispatcher's catch-all. If a call to the tools fails, the
 * forwarder removes itself.
 */
package atg.ui.common.model;

import atg.nucleus.GenericRMIService;

import java.rmi.RemoteException;

/**
 * One a tools session: registers, on the session's EventDispatcher, a handler for the events
 * that no other handler takes, which passes them to the tools' RemoteEventHandler. A handler
 * that can't be reached is dropped.
 */
public class EventAgentImpl
  extends GenericRMIService
  implements EventAgent
{
  EventDispatcher mEventDispatcher;

  public EventAgentImpl() throws RemoteException {
    super();
  }

  public EventDispatcher getEventDispatcher() {
    return mEventDispatcher;
  }

  public void setEventDispatcher(EventDispatcher pEventDispatcher) {
    mEventDispatcher = pEventDispatcher;
  }

  public void setEventHandler(final RemoteEventHandler pHandler) {
    // Without a dispatcher the call is ignored, so a handler set before the dispatcher is lost.
    if (mEventDispatcher == null)
      return;
    if (pHandler == null) {
      mEventDispatcher.unregisterEventHandler(Object.class);
      return;
    }
    // Registered for Object.class, which the dispatcher reaches last in its superclass walk. A new
    // call replaces the previous forwarder.
    mEventDispatcher.registerEventHandler(Object.class, new ClientEventHandler() {
        public void handleEvent(Object pEvent) {
          try {
            pHandler.handleEvent(pEvent);
          }
          catch (RemoteException exc) {
            if (isLoggingWarning())
              logWarning("The tools of this session can't be reached; they get no more events: " + exc);
            // Here this is the forwarder itself. The identity check leaves in place a newer
            // forwarder that a later setEventHandler registered.
            if (mEventDispatcher.getEventHandler(Object.class) == this)
              mEventDispatcher.unregisterEventHandler(Object.class);
          }
        }
      });
  }
}
