/*
 * Routes events from the server to the component client's listeners, reporting each one as a
 * deletion or an update according to its id.
 */
package atg.ui.component.model;

import atg.ui.common.model.ClientEventHandler;
import atg.ui.component.event.ComponentTreeEvent;

/**
 * Passes the component tree events the server sends on to the listeners of
 * the component client: a deleted component as a deletion, any other change
 * (update, activation, deactivation) as an update.
 */
public class ComponentTreeEventHandler implements ClientEventHandler {
  public static String CLASS_VERSION = "$Id$";

  private ComponentClientImpl mClient;

  //-----------------------------------
  public ComponentTreeEventHandler(ComponentClientImpl pClient)
  {
    mClient = pClient;
  }

  //-----------------------------------
  public void handleEvent(Object event)
  {
    // Any object other than a ComponentTreeEvent makes this cast throw ClassCastException.
    ComponentTreeEvent te = (ComponentTreeEvent)event;
    // Every id other than DELETED, including activation and deactivation, is reported as an
    // update.
    if (te.getId() == ComponentTreeEvent.DELETED)
      mClient.fireComponentDeleted(te);
    else
      mClient.fireComponentUpdated(te);
  }
}
