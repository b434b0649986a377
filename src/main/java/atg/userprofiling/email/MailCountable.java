/*
 * Read-only counts of one mailing's outcome, with soft bounces counted apart from bounces.
 */
package atg.userprofiling.email;

/** The counts of a mailing: messages sent, failed, skipped and bounced. */
public interface MailCountable
{
  public int getNumSent();

  public int getNumErrors();

  public int getNumSkipped();

  public int getNumBounces();

  public int getNumSoftBounces();
}
