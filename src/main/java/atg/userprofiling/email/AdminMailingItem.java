package atg.userprofiling.email;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 *  <p>
 *  Item used by user interfaces to display or cancel mailings. 
 */
public interface AdminMailingItem 
  extends Serializable, MailCountable
{
  // Statics
  static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/email/AdminMailingItem.java#2 $$Change: 768647 $";

  // Properties
  //-------------------------------------------------------------------------

  /**
   *  Returns the mailing id. May return null.
   */
  public String getMailingId();

  /**
   *  Returns the mailing title. May return null. Note that
   *  implementations should make an effort to reproduce the
   *  mailing title for each mailing in a mailing set, so
   *  that the client code shows the right title for the entire
   *  set.
   */
  public String getMailingName();

  /**
   *  Returns whether the mailing is batched.
   */
  public boolean isBatched();

  /**
   *  Returns the mailing start time.
   */
  public Timestamp getStartTime();

  /**
   *  Returns the mailing end time.
   */
  public Timestamp getEndTime();

  /**
   *  Returns the number of emails to attempt to send.
   */
  public int getNumToSend();

  /**
   *  Returns the number of emails actually sent.
   */
  public int getNumSent();

  /**
   *  Returns the number of emails with errors.
   */
  public int getNumErrors();

  /**
   *  Returns the number skipped.
   */
  public int getNumSkipped();

  /**
   *  Returns the number of bounced emails.
   */
  public int getNumBounces();

  /**
   *  Returns the batch execution id.
   */
  public String getBatchExecutionId();

  /**
   *  Returns the unique server id. May return null.
   */
  public String getUniqServerId();

  /**
   *  Returns whether the mailing item is a group of other mailings.
   */
  public boolean isGroup();

  /**
   *  Returns the number of mailings represented by this item.
   */
  public int getNumMailings();

  /**
   *  Returns whether the mailing item can be cancelled based on its status
   */
  public boolean canCancel();

  /**
   *  Returns whether the mailing item can be deleted based on its status
   */
  public boolean canDelete();

  /**
   *  Returns whether the mailing item can be resumed based on its status
   */
  public boolean canResume();

  /**
   *  Returns the string status, for example:
   *  <UL>
   *  <LI>pending
   *  <LI>inprogress
   *  <LI>completed
   *  </UL>
   *  Do not test exact equality of this method's 
   *  return value. Instead, use {@link #canCancel()}
   *  and {@link #canDelete()}.
   */
  public String getStatus();
  
}
