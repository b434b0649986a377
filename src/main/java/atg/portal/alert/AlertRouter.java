/*
 * A one-method contract: pTargetType decides how pTargetIds are read, and the message travels as a
 * Serializable with its type given separately.
 */
package atg.portal.alert;

/**
 * Delivers an alert: a message (a portal message or the event that triggered it) of a message
 * type to the targets of a kind (users, roles, organizations...) with the given ids.
 */
public interface AlertRouter
{
  public void sendAlert(String pTargetType, String[] pTargetIds, java.io.Serializable pMessage,
                        String pMessageType);
}
