/*
 * Adds a mutable profile id to PortalMessage; the two-argument constructor sends the message type
 * to PortalMessage and keeps the profile id here.
 */
package atg.portal.alert;

/** A message that the portal framework sends about a profile (membership, administration...). */
public class FrameworkMessage
  extends PortalMessage
{
  private String mProfileId;

  /**
   * Leaves the profile id null until setProfileId is called.
   */
  public FrameworkMessage()
  {
  }

  public FrameworkMessage(String pProfileId, String pMessageType)
  {
    super(pMessageType);
    mProfileId = pProfileId;
  }

  /** The profile the message is sent by or about. */
  public String getProfileId()
  {
    return mProfileId;
  }

  public void setProfileId(String pProfileId)
  {
    mProfileId = pProfileId;
  }
}
