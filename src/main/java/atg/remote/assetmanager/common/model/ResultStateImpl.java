/*
 * Collects DetailMessageState entries for the ResultState interface. Each typed add method sends
 * its title, text, details and type constant to addMessage, which creates the message and appends
 * it to a list it creates only when needed. Failure is never stored. Instead isFailure works it
 * out from the types of the collected messages, and setFailure is ignored.
 */
package atg.remote.assetmanager.common.model;

import atg.flex.messaging.services.ResultState;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is helper class to collect detailed messages.
 * It conforms with ResultState interface. 
 */
public class ResultStateImpl implements ResultState {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/ResultStateImpl.java#2 $$Change: 791340 $";
  
  /**
   * This stays null until the first message is added or setMessages is called.
   */
  private List<DetailMessageState> mMessages;
  public void setMessages(List<DetailMessageState> pMessages) {
    mMessages = pMessages;
  }
  public List<DetailMessageState> getMessages() {
    return mMessages;
  }
  
  /**
   * The result is true only when every message is an error. For example, [ERROR, ERROR] gives
   * true, while [ERROR, WARNING] returns false at the second entry. A null list gives false, but
   * an empty list given through setMessages runs no loop and gives true.
   */
  public boolean isFailure() {
    if (getMessages() == null) return false;
    
    for (DetailMessageState message : getMessages()) {
      if (message.getMessageType() != DetailMessageState.MESSAGE_TYPE_ERROR) return false;
    }
    
    // all messages are errors
    return true;
  }
  
  /**
   * The method exists to satisfy the interface. Any value passed in is dropped, because isFailure
   * always recomputes the result from the messages.
   */
  public void setFailure(boolean pFailure) {
    // do nothing, failure is derived from the messages
  }
    
  public void addSuccessMessage(String pTitle, String pMessage, String pDetails) {
    addMessage(pTitle, pMessage, pDetails, DetailMessageState.MESSAGE_TYPE_SUCCESS);
  }
  public void addInfoMessage(String pTitle, String pMessage, String pDetails) {
    addMessage(pTitle, pMessage, pDetails, DetailMessageState.MESSAGE_TYPE_INFO);
  }
  public void addWarningMessage(String pTitle, String pMessage, String pDetails) {
    addMessage(pTitle, pMessage, pDetails, DetailMessageState.MESSAGE_TYPE_WARNING);
  }
  public void addErrorMessage(String pTitle, String pMessage, String pDetails) {
    addMessage(pTitle, pMessage, pDetails, DetailMessageState.MESSAGE_TYPE_ERROR);
  }
  
  /**
   * The two-argument forms pass a null title, so the message has text and details only.
   */
  public void addSuccessMessage(String pMessage, String pDetails) {
    addMessage(null, pMessage, pDetails, DetailMessageState.MESSAGE_TYPE_SUCCESS);
  }
  public void addInfoMessage(String pMessage, String pDetails) {
    addMessage(null, pMessage, pDetails, DetailMessageState.MESSAGE_TYPE_INFO);
  }
  public void addWarningMessage(String pMessage, String pDetails) {
    addMessage(null, pMessage, pDetails, DetailMessageState.MESSAGE_TYPE_WARNING);
  }
  public void addErrorMessage(String pMessage, String pDetails) {
    addMessage(null, pMessage, pDetails, DetailMessageState.MESSAGE_TYPE_ERROR);
  }
  
  
    
  /**
   * Adds a message of the given type to the state.
   */
  private void addMessage(String pTitle, String pMessage, String pDetails, int pType) {
    DetailMessageState msg = new DetailMessageState();
    msg.setMessageType(pType);
    msg.setTitle(pTitle);
    msg.setMessage(pMessage);
    msg.setDetails(pDetails);
    // The list is created only for the first message. A list supplied through setMessages is
    // appended to directly, so it must support add.
    if (getMessages() == null) {
      setMessages(new ArrayList<DetailMessageState>());
    }
    getMessages().add(msg);
  }
  
}
