/*
 * Holds a name and two lists, filled in call order by addMessageType and addMessageFamily. The
 * getters copy each list into a new array, so callers can change the arrays without touching the
 * family. MessageRegistry.getMessageFamilies builds instances of this class.
 */
package atg.dms.registry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of message types of the message registry, and the families nested in it.
 */
public class MessageFamily implements Serializable
{
  String mName;
  List mMessageTypes = new ArrayList();
  List mMessageFamilies = new ArrayList();

  public MessageFamily(String pName) {
    mName = pName;
  }

  public String getName() { return mName; }

  public void addMessageType(MessageType pType) { mMessageTypes.add(pType); }

  public void addMessageFamily(MessageFamily pFamily) { mMessageFamilies.add(pFamily); }

  public MessageType[] getMessageTypes() {
    // Returns a new array on each call, in the order the types were added.
    return (MessageType[]) mMessageTypes.toArray(new MessageType[mMessageTypes.size()]);
  }

  public MessageFamily[] getMessageFamilies() {
    return (MessageFamily[]) mMessageFamilies.toArray(new MessageFamily[mMessageFamilies.size()]);
  }

  public String toString() { return "MessageFamily[" + mName + "]"; }
}
