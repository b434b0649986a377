/*
 * Adds the mailing's transitory state, which the persister fills from the repository only when
 * asked to; otherwise the new, empty default stays in place.
 */
package atg.userprofiling.email;

/** A mailing with the state it is in while it is sent (status, times, counts). */
public class TemplateEmailInfoImpl extends TemplateEmailInfo
{
  TemplateEmailTransitoryInfo mTransitoryInfo = new TemplateEmailTransitoryInfo();

  public TemplateEmailTransitoryInfo getTransitoryInfo() { return mTransitoryInfo; }
  public void setTransitoryInfo(TemplateEmailTransitoryInfo pTransitoryInfo) { mTransitoryInfo = pTransitoryInfo; }
}
