package atg.ui.component.model;

import atg.ui.common.model.ClientEventHandler;
import atg.ui.component.event.HttpSessionInvalidatedEvent;

/**
 * This is the event handler for an http session invalidated event. It
 * passes the invalidated session id on to the ComponentClientImpl.
 */
public class HttpSessionInvalidatedEventHandler implements ClientEventHandler {

  //-----------------------------------
  // Class version string
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/model/HttpSessionInvalidatedEventHandler.java#2 $$Change: 768621 $";

  private ComponentClientImpl mClient;

  //-----------------------------------
  /**
   * Ctor
   */
  public HttpSessionInvalidatedEventHandler(ComponentClientImpl pClient)
  {
    mClient = pClient;
  }
  
  //-----------------------------------
  /**
   *  Handler for HttpSessionInvalidatedEvents. The ComponentClientImpl method
   * httpSessionInvalidated will be called.
   */
  public void handleEvent(Object event) 
  {
    // The cast throws for any other event type. Only the session id is passed to the client.
    HttpSessionInvalidatedEvent ie = (HttpSessionInvalidatedEvent)event;
    mClient.httpSessionInvalidated(ie.getSessionId());
  }
}
