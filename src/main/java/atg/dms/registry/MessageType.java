/*
 * A serializable bean with public setters and a two-argument constructor used by MessageRegistry.
 * The JMS type is the registry's key, and the display name defaults to that type.
 */
package atg.dms.registry;

/**
 * The description of one message type of the message registry: its JMS type name, the class of
 * its bean and the context ("request", "session" or none) in which messages of the type are sent.
 */
public class MessageType implements java.io.Serializable
{
  String mJMSType;
  String mDisplayName;
  String mMessageClass;
  String mMessageContext;

  public MessageType() {
  }

  public MessageType(String pJMSType, String pMessageContext) {
    mJMSType = pJMSType;
    mMessageContext = pMessageContext;
  }

  public String getJMSType() { return mJMSType; }
  public void setJMSType(String pJMSType) { mJMSType = pJMSType; }

  /**
   * Falls back to the JMS type when no display name is set.
   */
  public String getDisplayName() { return mDisplayName == null ? mJMSType : mDisplayName; }
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  public String getMessageClass() { return mMessageClass; }
  public void setMessageClass(String pMessageClass) { mMessageClass = pMessageClass; }

  public String getMessageContext() { return mMessageContext; }
  public void setMessageContext(String pMessageContext) { mMessageContext = pMessageContext; }

  public String toString() { return "MessageType[" + mJMSType + "," + mMessageContext + "]"; }
}
