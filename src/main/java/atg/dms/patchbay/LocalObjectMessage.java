/*
 * Carries one Serializable body, the JMS header fields and a map of named properties for
 * in-process delivery. A source fills the body and properties, then LocalPatchBay.deliver calls
 * setSent, which stamps the message ID and time and makes the body and properties read-only before
 * any sink sees the message. Typed property getters convert from whatever was stored: numbers go
 * through Number, and other values go through their string form. Both clearBody and
 * clearProperties make the message writable again.
 */
package atg.dms.patchbay;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotWriteableException;
import javax.jms.ObjectMessage;

/**
 * The object message that LocalPatchBay delivers inside this Java VM: the object, the
 * JMS type and the properties set by the source reach each sink as they are.
 */
public class LocalObjectMessage implements ObjectMessage, Serializable
{
  /**
   * The body; setObject refuses to change it once the message is read-only.
   */
  private Serializable mObject;
  private String mJMSType;
  private String mMessageID;
  private long mTimestamp;
  private String mCorrelationID;
  private Destination mReplyTo;
  private Destination mDestination;
  /**
   * Defaults to non-persistent delivery because messages never leave this process.
   */
  private int mDeliveryMode = javax.jms.DeliveryMode.NON_PERSISTENT;
  private boolean mRedelivered;
  private long mExpiration;
  /**
   * 4 is the JMS default priority.
   */
  private int mPriority = 4;
  /**
   * Property values are stored boxed under their names. Because the map is a HashMap,
   * getPropertyNames returns them in no fixed order.
   */
  private final Map<String, Object> mProperties = new HashMap<String, Object>();
  /**
   * Set by setSent and cleared by clearBody or clearProperties. Only setObject and the property
   * setters check it, so header fields stay settable.
   */
  private boolean mReadOnly;

  public void setObject(Serializable pObject) throws JMSException {
    if (mReadOnly)
      throw new MessageNotWriteableException("The message has been sent");
    mObject = pObject;
  }

  public Serializable getObject() { return mObject; }

  /** Marks the message sent: its body and properties can no longer be set */
  void setSent(String pMessageID) {
    // The ID comes from the patch bay's counter, and the timestamp is the time of sending rather
    // than of creation.
    mMessageID = pMessageID;
    mTimestamp = System.currentTimeMillis();
    mReadOnly = true;
  }

  public String getJMSMessageID() { return mMessageID; }
  public void setJMSMessageID(String pID) { mMessageID = pID; }
  public long getJMSTimestamp() { return mTimestamp; }
  public void setJMSTimestamp(long pTimestamp) { mTimestamp = pTimestamp; }
  public byte[] getJMSCorrelationIDAsBytes() {
    // Encodes as UTF-8, matching the setter, so a byte round trip returns the same characters.
    return (mCorrelationID == null) ? null : mCorrelationID.getBytes(java.nio.charset.StandardCharsets.UTF_8);
  }
  public void setJMSCorrelationIDAsBytes(byte[] pID) {
    mCorrelationID = (pID == null) ? null : new String(pID, java.nio.charset.StandardCharsets.UTF_8);
  }
  public void setJMSCorrelationID(String pID) { mCorrelationID = pID; }
  public String getJMSCorrelationID() { return mCorrelationID; }
  public Destination getJMSReplyTo() { return mReplyTo; }
  public void setJMSReplyTo(Destination pReplyTo) { mReplyTo = pReplyTo; }
  public Destination getJMSDestination() { return mDestination; }
  public void setJMSDestination(Destination pDestination) { mDestination = pDestination; }
  public int getJMSDeliveryMode() { return mDeliveryMode; }
  public void setJMSDeliveryMode(int pMode) { mDeliveryMode = pMode; }
  public boolean getJMSRedelivered() { return mRedelivered; }
  public void setJMSRedelivered(boolean pRedelivered) { mRedelivered = pRedelivered; }
  public String getJMSType() { return mJMSType; }
  public void setJMSType(String pType) { mJMSType = pType; }
  public long getJMSExpiration() { return mExpiration; }
  public void setJMSExpiration(long pExpiration) { mExpiration = pExpiration; }
  public int getJMSPriority() { return mPriority; }
  public void setJMSPriority(int pPriority) { mPriority = pPriority; }

  /**
   * Resets the read-only flag for the whole message, so the body becomes settable again too.
   */
  public void clearProperties() { mProperties.clear(); mReadOnly = false; }
  public boolean propertyExists(String pName) { return mProperties.containsKey(pName); }

  public Object getObjectProperty(String pName) { return mProperties.get(pName); }
  public boolean getBooleanProperty(String pName) throws JMSException {
    Object v = mProperties.get(pName);
    // A value that is not a Boolean is read through its string: "TRUE" gives true, while a missing
    // property becomes "null" and gives false.
    return (v instanceof Boolean) ? ((Boolean) v).booleanValue() : Boolean.valueOf(String.valueOf(v)).booleanValue();
  }
  public byte getByteProperty(String pName) throws JMSException { return number(pName).byteValue(); }
  public short getShortProperty(String pName) throws JMSException { return number(pName).shortValue(); }
  public int getIntProperty(String pName) throws JMSException { return number(pName).intValue(); }
  public long getLongProperty(String pName) throws JMSException { return number(pName).longValue(); }
  public float getFloatProperty(String pName) throws JMSException { return number(pName).floatValue(); }
  public double getDoubleProperty(String pName) throws JMSException { return number(pName).doubleValue(); }
  public String getStringProperty(String pName) {
    Object v = mProperties.get(pName);
    // Returns the stored value's string form, so an int property of 5 reads as "5".
    return (v == null) ? null : v.toString();
  }

  /**
   * Backs every numeric getter. A stored Number is returned as it is. Anything else is parsed as a
   * Double, so "12.7" read by getIntProperty gives 12. A missing property parses "null" and fails,
   * which raises MessageFormatException.
   */
  private Number number(String pName) throws JMSException {
    Object v = mProperties.get(pName);
    if (v instanceof Number)
      return (Number) v;
    try {
      return Double.valueOf(String.valueOf(v));
    }
    catch (NumberFormatException e) {
      throw new MessageFormatException("Property " + pName + " is not a number: " + v);
    }
  }

  public Enumeration getPropertyNames() { return Collections.enumeration(mProperties.keySet()); }

  /**
   * Every property setter goes through here, so the read-only check is kept in one place.
   */
  private void put(String pName, Object pValue) throws JMSException {
    if (mReadOnly)
      throw new MessageNotWriteableException("The message has been sent");
    mProperties.put(pName, pValue);
  }

  public void setBooleanProperty(String pName, boolean pValue) throws JMSException { put(pName, Boolean.valueOf(pValue)); }
  public void setByteProperty(String pName, byte pValue) throws JMSException { put(pName, Byte.valueOf(pValue)); }
  public void setShortProperty(String pName, short pValue) throws JMSException { put(pName, Short.valueOf(pValue)); }
  public void setIntProperty(String pName, int pValue) throws JMSException { put(pName, Integer.valueOf(pValue)); }
  public void setLongProperty(String pName, long pValue) throws JMSException { put(pName, Long.valueOf(pValue)); }
  public void setFloatProperty(String pName, float pValue) throws JMSException { put(pName, Float.valueOf(pValue)); }
  public void setDoubleProperty(String pName, double pValue) throws JMSException { put(pName, Double.valueOf(pValue)); }
  public void setStringProperty(String pName, String pValue) throws JMSException { put(pName, pValue); }
  public void setObjectProperty(String pName, Object pValue) throws JMSException { put(pName, pValue); }

  /**
   * Does nothing, because delivery is finished once each sink's receiveMessage returns.
   */
  public void acknowledge() { }

  /**
   * Leaves the properties as they are but clears the read-only flag, so both the body and the
   * properties can be set again.
   */
  public void clearBody() { mObject = null; mReadOnly = false; }

  public String toString() {
    return "LocalObjectMessage(" + mJMSType + ": " + mObject + ")";
  }
}
