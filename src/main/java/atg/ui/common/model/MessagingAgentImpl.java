/*
 * Server side of MessagingAgent: an RMI service that answers getMessageFamilies by delegating to
 * the MessageRegistry supplied through its property. The registry must be set before the first
 * remote call, since the method reads the field directly.
 */
package atg.ui.common.model;

import atg.dms.registry.MessageFamily;
import atg.dms.registry.MessageRegistry;
import atg.nucleus.GenericRMIService;

import java.rmi.RemoteException;

public class MessagingAgentImpl extends GenericRMIService
                                implements MessagingAgent
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/MessagingAgentImpl.java#2 $$Change: 768621 $";

  //----------------------------------------------
  // VARIABLES

  MessageRegistry mMessageRegistry;

  //----------------------------------------------
  // CONSTRUCTOR

  public MessagingAgentImpl() throws RemoteException {
    // RemoteException is declared because the GenericRMIService constructor can throw it.
    super();
  }

  //----------------------------------------------
  // METHODS

  public MessageFamily[] getMessageFamilies() throws RemoteException {
    // Over RMI, the caller receives a serialized copy of this array, not the registry's own
    // objects.
    return mMessageRegistry.getMessageFamilies();
  }

  //----------------------------------------------
  // PROPERTIES

  public void setMessageRegistry(MessageRegistry pMessageRegistry) {
    mMessageRegistry = pMessageRegistry;
  }

  public MessageRegistry getMessageRegistry() {
    return mMessageRegistry;
  }
}
