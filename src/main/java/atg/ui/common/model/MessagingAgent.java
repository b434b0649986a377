/*
 * Remote interface through which a client fetches the message families of the messaging registry
 * over RMI. MESSAGING_AGENT holds a Nucleus component path for the agent.
 */
package atg.ui.common.model;

import atg.dms.registry.MessageFamily;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MessagingAgent extends Remote {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/MessagingAgent.java#2 $$Change: 768621 $";

  //-------------------------------------

  public static String MESSAGING_AGENT = "/atg/devtools/MessagingAgent";

  //-------------------------------------
  // METHODS
  //-------------------------------------

  /**
   * Get the MessageFamily objects from the registry.
   */
  public MessageFamily[] getMessageFamilies() throws RemoteException;
}
