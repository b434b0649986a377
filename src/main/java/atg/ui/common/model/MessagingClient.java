/*
 * Client-side view of the message registry. It offers the root families, every message type
 * flattened into one array, and the lookup of a single type by its JMS type name. The interface
 * sets no caching or ordering rules; implementations choose them.
 */
package atg.ui.common.model;

import atg.dms.registry.MessageFamily;
import atg.dms.registry.MessageType;

public interface MessagingClient {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/MessagingClient.java#2 $$Change: 768621 $";

  //-------------------------------------
  // METHODS
  //-------------------------------------

  /**
   * Return the root MessageFamily objects in the registry.
   */
  public MessageFamily[] getMessageFamilies();

  /**
   * Return a flattend list of <b>all</b> MessageType objects.
   */
  public MessageType[] getMessageTypes();

  /**
   * Return a MessageType object with the given JMS message type.
   */
  public MessageType getMessageType(String pName);
}
