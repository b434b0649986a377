/*
 * A FrameworkMessage subtype that adds nothing: the no-argument constructor keeps the superclass
 * defaults, and the other passes the profile id and type up.
 */
package atg.portal.alert;

/** A message about a change that a portal administrator made (gears added or removed...). */
public class AdministrationMessage
  extends FrameworkMessage
{
  public AdministrationMessage()
  {
  }

  public AdministrationMessage(String pProfileId, String pMessageType)
  {
    super(pProfileId, pMessageType);
  }
}
