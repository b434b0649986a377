/*
 * Callback that an EventDispatcher calls, outside its lock, with each event routed to it.
 */
package atg.ui.common.model;

/**
 * Receives the events of one class that an EventDispatcher delivers.
 */
public interface ClientEventHandler {
  public void handleEvent(Object pEvent);
}
