package atg.remote.promotion.template.eventHandlers;

import atg.remote.promotion.template.model.ElementState;
import atg.remote.promotion.template.model.ElementStates;

/**
 * This is the interface which all Event Handlers must implement.
 *
 */
public interface EventHandler {

  /**
   * Implementations build an ElementStates result from one ElementState; both methods declare
   * plain Exception, so callers must catch it broadly.
   */
  static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/eventHandlers/EventHandler.java#3 $$Change: 788278 $";

  /**
   * This is the main method to process the event captured by the Event Handler
   * @param pElementState
   * @param pEvent
   * @return A set of ElementState objects
   * @throws java.lang.Exception
   */
  public ElementStates processEvent(ElementState pElementState, Object pEvent)
      throws Exception;

  /**
   * Method executed by the event handler to hold a logic to manipulate the input data.
   * @param pElementState
   * @return
   * @throws java.lang.Exception
   */
  public ElementStates processContextIds(ElementState pElementState)
      throws Exception;

}
