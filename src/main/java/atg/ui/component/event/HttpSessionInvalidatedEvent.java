package atg.ui.component.event;

import java.io.Serializable;

/**
 *  This event is generated when an HttpSession has become invalid.
 */
public class HttpSessionInvalidatedEvent implements Serializable {
  //-------------------------------------
  // class members
  //-------------------------------------

  /** Class version string **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/event/HttpSessionInvalidatedEvent.java#2 $$Change: 768621 $";

  /**
   * Set only by the constructor, null included; there is no setter, so it stays fixed for the
   * event's life.
   */
  private String mSessionId;

  //-------------------------------------
  // properties
  //-------------------------------------
  
  /**
   * Get the sessionId of the session that has been invalidated.
   * @return the HttpSessionId.
   **/
  public String getSessionId() { return mSessionId; }


  //-------------------------------------
  // methods
  //-------------------------------------
 
  /**
   * Create HttpSessionInvalidatedEvent with a session Id.
   * @param pSessionId - String
   */
  public HttpSessionInvalidatedEvent(String pSessionId){
    mSessionId = pSessionId;
  }
  
}
