package atg.userprofiling.email;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 *  <p>Used by the template e-mail admin component. A simple, completely
 *  serializable implementation of 
 *  {@link atg.userprofiling.email.AdminMailingItem}. 
 */
public class AdminMailingItemImpl 
  implements AdminMailingItem,
             Serializable
{
  // Logging constants
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/email/AdminMailingItemImpl.java#2 $$Change: 768647 $";

  // Properties
  String mMailingId; 
  String mMailingName;
  boolean mBatched;
  Timestamp mStartTime;
  Timestamp mEndTime;
  int mNumToSend;
  int mNumSent;
  int mNumErrors;
  int mNumSkipped;
  int mNumBounces;
  int mNumSoftBounces;
  String mBatchExecutionId;
  String mUniqServerId;
  /**
   * These are copied as the source reports them, so a snapshot of a group keeps its member count.
   */
  boolean mGroup;
  int mNumMailings;
  String mStatus;
  boolean mCanCancel;
  boolean mCanDelete;
  boolean mCanResume;

  // Constructor
  //-------------------------------------------------------------------------

  /**
   *  Constructor that copies the current values of the given mailing item.
   */
  public AdminMailingItemImpl(AdminMailingItem pItem)
  {
    // This takes a snapshot. Each value is read once here, so later changes in pItem, such as an
    // item backed by a repository, do not show through.
    mMailingId = pItem.getMailingId();
    mMailingName = pItem.getMailingName();
    mBatched = pItem.isBatched();
    mStartTime = pItem.getStartTime();
    mEndTime = pItem.getEndTime();
    mNumToSend = pItem.getNumToSend();
    mNumSent = pItem.getNumSent();
    mNumErrors = pItem.getNumErrors();
    mNumSkipped = pItem.getNumSkipped();
    mNumBounces = pItem.getNumBounces();
    mBatchExecutionId = pItem.getBatchExecutionId();
    mUniqServerId = pItem.getUniqServerId();
    mGroup = pItem.isGroup();
    mNumMailings = pItem.getNumMailings();
    // The flags are copied from the item rather than derived from the copied status. A group's
    // rules (any member cancellable, every member deletable) can differ from what its combined
    // status alone would give.
    mCanCancel = pItem.canCancel();
    mCanDelete = pItem.canDelete();
    mCanResume = pItem.canResume();
    mStatus = pItem.getStatus();
  }

  /**
   *  Constructor that copies the data from a {@link atg.userprofiling.email.TemplateEmailInfoImpl}
   *  into the mailing item.
   */
  public AdminMailingItemImpl(TemplateEmailInfoImpl pInfo)
  {
    mMailingId = pInfo.getMailingId();
    mMailingName = pInfo.getMailingName();
    mBatched = pInfo.isBatched();
    // Times, counts, server id and status come from the transitory info. Id, name, batched and
    // batch execution id come from pInfo itself.
    mStartTime = pInfo.getTransitoryInfo().getStartTime();
    mEndTime = pInfo.getTransitoryInfo().getEndTime();
    mNumToSend = pInfo.getTransitoryInfo().getNumToSend();
    mNumSent = pInfo.getTransitoryInfo().getNumSent();
    mNumErrors = pInfo.getTransitoryInfo().getNumErrors();
    mNumSkipped = pInfo.getTransitoryInfo().getNumSkipped();
    mNumBounces = pInfo.getTransitoryInfo().getNumBounces();
    mBatchExecutionId = pInfo.getBatchExecutionId();
    mUniqServerId = pInfo.getTransitoryInfo().getUniqServerId();
    // This is a single mailing, so it is never a group and always counts as one.
    mGroup = false;
    mNumMailings = 1;
    mStatus = pInfo.getTransitoryInfo().getStatus();
    // The flags are computed once from the status and stored. They do not follow later status
    // changes on pInfo.
    mCanCancel = TemplateEmailAdminUtil.canCancelStatus(mStatus);
    mCanDelete = TemplateEmailAdminUtil.canDeleteStatus(mStatus);
    mCanResume = TemplateEmailAdminUtil.canResumeStatus(mStatus);
  }

  // Properties
  //-------------------------------------------------------------------------

  /**
   *  Returns the mailing id. May return null.
   */
  public String getMailingId()
  {
    return mMailingId;
  }

  /**
   *  Returns the mailing title. May return null. Note that
   *  implementations should make an effort to reproduce the
   *  mailing title for each mailing in a mailing set, so
   *  that the client code shows the right title for the entire
   *  set.
   */
  public String getMailingName()
  {
    return mMailingName;
  }

  /**
   *  Returns whether the mailing is batched.
   */
  public boolean isBatched()
  {
    return mBatched;
  }

  /**
   *  Returns the mailing start time. May return null. 
   */
  public Timestamp getStartTime()
  {
    return mStartTime;
  }

  /**
   *  Returns the mailing end time. May return null. 
   */
  public Timestamp getEndTime()
  {
    return mEndTime;
  }

  /**
   *  Returns the number of emails to attempt to send. May return 0.
   */
  public int getNumToSend()
  {
    return mNumToSend;
  }

  /**
   *  Returns the number of emails actually sent. May return 0.
   */
  public int getNumSent()
  {
    return mNumSent;
  }

  /**
   *  Returns the number of emails with errors. May return 0.
   */
  public int getNumErrors()
  {
    return mNumErrors;
  }

  /**
   *  Returns the number skipped. May return 0.
   */
  public int getNumSkipped()
  {
    return mNumSkipped;
  }

  /**
   *  Returns the number bounced. May return 0.
   */
  public int getNumBounces()
  {
    return mNumBounces;
  }

  /**
   *  Returns the number of soft bounces. May return 0.
   */
  public int getNumSoftBounces()
  {
    return mNumSoftBounces;
  }

  /**
   *  Returns the batch execution id. May return null.
   */
  public String getBatchExecutionId()
  {
    return mBatchExecutionId;
  }

  /**
   *  Returns the unique server id. May return null.
   */
  public String getUniqServerId()
  {
    return mUniqServerId;
  }

  /**
   *  Returns whether the mailing item is a group of other mailings.
   */
  public boolean isGroup()
  {
    return mGroup;
  }

  /**
   *  <p>Returns the number of mailings represented by this
   *  {@link atg.userprofiling.email.AdminMailingItem}.
   */
  public int getNumMailings()
  {
    return mNumMailings;
  }

  /**
   *  Returns whether the mailing item can be cancelled based on its status
   */
  public boolean canCancel() 
  { 
    return mCanCancel; 
  }

  /**
   *  Returns whether the mailing item can be deleted based on its status
   */
  public boolean canDelete()
  {
    return mCanDelete; 
  }

  /**
   *  Returns whether the mailing item can be resumed based on its status
   */
  public boolean canResume() 
  { 
    return mCanResume; 
  }

  /**
   *  Returns the mailing item status
   */
  public String getStatus()
  {
    // This and the three flags are fixed at construction. The class has no setters, so they stay
    // consistent with each other.
    return mStatus; 
  }


  //-------------------------------------------------------------------------
  // Override Object
  //-------------------------------------------------------------------------

  /**
   *  Returns the string representation
   */
  public String toString()
  {
    return TemplateEmailAdminUtil.mailingItemToString(this);
  }

}
