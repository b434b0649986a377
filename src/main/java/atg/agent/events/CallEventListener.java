package atg.agent.events;

import atg.service.datacollection.DataListener;
import atg.service.datacollection.GenericDataListenerService;

public class CallEventListener extends GenericDataListenerService implements DataListener {

  public static String CLASS_VERSION = "$Id: //product/Agent/version/10.2/src/classes/atg/agent/events/CallEventListener.java#2 $$Change: 768674 $";

  boolean mEnabled;

  public void setEnabled(boolean pEnabled) {
      mEnabled = pEnabled;
  }

  public boolean isEnabled() {
      return mEnabled;
  }

  /**
   * Handles the given call event if this service is enabled.
   */
  public void addDataItem(Object pCallEvent) {
      // When disabled, items are dropped and not passed on down the chain.
      if (isEnabled() == false) {
        return;
      }
      // The item is cast to CallEvent without a type check, so an item of any other type throws
      // here instead of being logged.
      handleCallEvent((CallEvent) pCallEvent);
  }

  /**
   * Call may be 'writing out' the call to disk/repository now or it may be
   * reenforcing some state in live or web memory space this implementation
   * just passes it along.
   * 
   * @param pCallEvent
   */
  public void handleCallEvent(CallEvent pCallEvent) {
      // This just sends itself along the chain
      sendDataItem(pCallEvent);
  }

}
