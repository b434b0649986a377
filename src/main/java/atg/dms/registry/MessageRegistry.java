/*
 * Keeps MessageTypes in a map keyed by JMS type, filled from configuration or by addMessageType.
 * Families are derived on each call to getMessageFamilies rather than stored. All access to the
 * map goes through synchronized methods.
 */
package atg.dms.registry;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The registry of the message types that the messaging system knows. Types are configured as
 * <code>messageContexts=jmsType=context,...</code> (an empty context for a global message) or
 * added with {@link #addMessageType}.
 */
public class MessageRegistry extends GenericService
{
  Map mMessageTypes = new HashMap();

  public void setMessageContexts(Properties pMessageContexts) {
    for (Iterator i = pMessageContexts.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry entry = (Map.Entry) i.next();
      String context = (String) entry.getValue();
      // A configured empty value becomes a null context, which marks a global message type.
      addMessageType(new MessageType((String) entry.getKey(),
                                     (context == null || context.length() == 0) ? null : context));
    }
  }

  public synchronized void addMessageType(MessageType pType) {
    // Registering the same JMS type again replaces the earlier entry.
    mMessageTypes.put(pType.getJMSType(), pType);
  }

  public synchronized MessageType getMessageType(String pJMSType) {
    return (MessageType) mMessageTypes.get(pJMSType);
  }

  /**
   * The registered types grouped in families by the part of their JMS type before the last '.'
   * (types without a '.' form the family ""), in name order.
   */
  public synchronized MessageFamily[] getMessageFamilies() {
    // Families are keyed by name in a TreeMap, and types are copied into a TreeMap by JMS type, so
    // both come out in name order.
    java.util.TreeMap families = new java.util.TreeMap();
    java.util.TreeMap types = new java.util.TreeMap(mMessageTypes);
    for (Iterator i = types.values().iterator(); i.hasNext(); ) {
      MessageType type = (MessageType) i.next();
      String jmsType = type.getJMSType();
      int dot = (jmsType == null) ? -1 : jmsType.lastIndexOf('.');
      // "atg.dps.Login" falls in family "atg.dps", and "Ping" falls in family "".
      String name = (dot < 0) ? "" : jmsType.substring(0, dot);
      MessageFamily family = (MessageFamily) families.get(name);
      if (family == null) {
        family = new MessageFamily(name);
        families.put(name, family);
      }
      family.addMessageType(type);
    }
    return (MessageFamily[]) families.values().toArray(new MessageFamily[families.size()]);
  }

  public synchronized MessageType[] getMessageTypes() {
    // The map is a HashMap, so the array is in no fixed order.
    return (MessageType[]) mMessageTypes.values().toArray(new MessageType[mMessageTypes.size()]);
  }
}
