/*
 * Bridges profile update events to messaging: each event received is passed unchanged to
 * fireObjectMessage with the configured port and message type. Their defaults are ProfileUpdate
 * and atg.dps.ProfileUpdate, and changing either setter affects only later messages.
 */
package atg.userprofiling;

import atg.userprofiling.dms.ProfiledMessageSource;

/**
 * Sends each profile update it is told of as a message of type <code>messageType</code> on the
 * port <code>portName</code>, for the scenarios that wait for profile updates.
 */
public class ProfileUpdateTrigger extends ProfiledMessageSource implements ProfileUpdateListener
{
  String mPortName = "ProfileUpdate";

  public void setPortName(String pPortName) { mPortName = pPortName; }
  public String getPortName() { return mPortName; }

  String mMessageType = "atg.dps.ProfileUpdate";

  public void setMessageType(String pMessageType) { mMessageType = pMessageType; }
  public String getMessageType() { return mMessageType; }

  public void profileUpdate(ProfileUpdateEvent pEvent) {
    fireObjectMessage(pEvent, getPortName(), getMessageType());
  }
}
