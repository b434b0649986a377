package atg.userprofiling.email;

import atg.repository.RepositoryItem;

import java.sql.Timestamp;

/**
 *  <p>Used by the template e-mail admin component.
 *  Provides a 
 *  {@link atg.userprofiling.email.AdminMailingItem}
 *  view of a <code>RepositoryItem</code>.
 */
public class AdminRepositoryMailing implements AdminMailingItem
{
  // Logging constants
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/email/AdminRepositoryMailing.java#2 $$Change: 768647 $";

  // Properties
  RepositoryItem mItem;
  TemplateEmailPersisterImpl mPersister;
  /**
   * This is the cached status. Null means it has not been read yet, or it was read as null.
   */
  String mStatus;

  // Constructor
  //-------------------------------------------------------------------------

  /**
   *  @param pItem the repository item
   *  @param pPersister the persister that manages pItem
   */
  public AdminRepositoryMailing(RepositoryItem pItem,
                         TemplateEmailPersisterImpl pPersister)
  {
    // The persister supplies the property name for every lookup, and the item is dereferenced by
    // every getter. Both must be non-null before any getter is called.
    mItem = pItem;
    mPersister = pPersister;
  }
  
  // Properties
  //-------------------------------------------------------------------------

  /**
   *  Returns the string status of the repository item, for example:
   *  <UL>
   *  <LI>pending
   *  <LI>inprogress
   *  <LI>completed
   *  </UL>
   *  Do not test exact equality of this method's 
   *  return value. Instead, use {@link #canCancel()}
   *  and {@link #canDelete()}.
   *  <p>
   *  The value is cached until {@link #setItem} is called.
   */
  public String getStatus()
  {
    // A null property value is not cached, so each call re-reads the item until it holds a status.
    if (mStatus == null)
      mStatus = (String)mItem.getPropertyValue(mPersister.getStatusPropertyName());
    return mStatus;
  }

  /**
   *  Returns whether the mailing item can be cancelled based on its status
   */
  public boolean canCancel() 
  { 
    // Each flag comes from the cached status. It follows setItem, but not a status change on the
    // same item after the first non-null read.
    return TemplateEmailAdminUtil.canCancelStatus(getStatus());
  }

  /**
   *  Returns whether the mailing item can be deleted based on its status
   */
  public boolean canDelete()
  {
    return TemplateEmailAdminUtil.canDeleteStatus(getStatus());
  }

  /**
   *  Returns whether the mailing item can be resumed based on its status
   */
  public boolean canResume() 
  { 
    return TemplateEmailAdminUtil.canResumeStatus(getStatus());
  }

  /**
   *  Returns whether the mailing item is a group of other mailings.
   */
  public boolean isGroup()
  {
    // This view always stands for a single mailing, so isGroup is false and getNumMailings is 1.
    return false;
  }

  /**
   *  <p>Returns 1.
   */
  public int getNumMailings()
  {
    return 1;
  }

  /**
   *  Sets the repository item on which this object provides a mailing item view,
   *  and clears the cached status.
   */
  public void setItem(RepositoryItem pItem)
  {
    // Clearing mStatus makes the next getStatus read from the new item. Without it, the previous
    // item's status would be reported.
    mItem = pItem;
    mStatus = null;
  }

  /**
   *  Returns the mailing title. May return null.
   */
  public String getMailingName()
  {
    // Unlike status, this and the other properties are read from the item on every call, so they
    // follow changes to it.
    return (String) mItem.getPropertyValue(mPersister.getNamePropertyName());
  }

  /**
   *  Returns the mailing id, which is the repository id of the item.
   */
  public String getMailingId()
  {
    // This comes from the item's repository id, not from a persister property name.
    return mItem.getRepositoryId();
  }

  /**
   *  Returns the value of the batched property, or <code>false</code>
   *  if that value is null.
   */
  public boolean isBatched()
  {
    Boolean boolFound = 
      (Boolean) mItem.getPropertyValue(mPersister.getBatchedPropertyName());
    if (boolFound == null) return false;
    return boolFound.booleanValue();
  }

  /**
   *  Returns the mailing start time.
   */
  public Timestamp getStartTime()
  {
    return (Timestamp) mItem.getPropertyValue
      (mPersister.getStartTimePropertyName());
  }

  /**
   *  Returns the mailing end time.
   */
  public Timestamp getEndTime()
  {
    return (Timestamp)mItem.getPropertyValue(mPersister.getEndTimePropertyName());
  }

  /**
   *  Returns the integer value of the given property of the repository item.
   *  @return the value, or 0 if it is null
   */
  int getIntValue(String pPropertyName)
  {    
    // The property must hold an Integer or null. Any other type fails this cast with a
    // ClassCastException.
    Integer intValue = (Integer)mItem.getPropertyValue(pPropertyName);
    if (intValue == null) return 0;
    return intValue.intValue();    
  }

  /**
   *  Returns the number of emails to attempt to send.
   *  @return the value, or 0 if it is not set
   */
  public int getNumToSend()
  {
    return getIntValue(mPersister.getNumToSendPropertyName());
  }

  /**
   *  Returns the number of emails actually sent.
   *  @return the value, or 0 if it is not set
   */
  public int getNumSent()
  {
    return getIntValue(mPersister.getNumSentPropertyName());
  }

  /**
   *  Returns the number of emails with errors.
   *  @return the value, or 0 if it is not set
   */
  public int getNumErrors()
  {
    return getIntValue(mPersister.getNumErrorsPropertyName());
  }
  
  /**
   *  Returns the number skipped.
   *  @return the value, or 0 if it is not set
   */
  public int getNumSkipped()
  {
    return getIntValue(mPersister.getNumSkippedPropertyName());
  }

  /**
   *  Returns the number of bounced emails.
   *  @return the value, or 0 if it is not set
   */
  public int getNumBounces()
  {
    return getIntValue(mPersister.getNumBouncesPropertyName());
  }

  /**
   *  Returns the number of soft bounces. 
   *  @return the value, or 0 if it is not set
   */
  public int getNumSoftBounces()
  {
    return getIntValue(mPersister.getNumSoftBouncesPropertyName());
  }

  /**
   *  Returns the batch execution id. 
   */
  public String getBatchExecutionId()
  {
    return (String)mItem.getPropertyValue(mPersister.getBatchExecutionIdPropertyName());
  }

  /**
   *  Returns the unique server id.
   */
  public String getUniqServerId()
  {
    return (String)mItem.getPropertyValue(mPersister.getUniqServerIdPropertyName());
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
