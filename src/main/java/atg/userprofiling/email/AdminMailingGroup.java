package atg.userprofiling.email;

import java.sql.Timestamp;

/**
 *  <p>Used by the template e-mail admin component. This class is a group of
 *  {@link atg.userprofiling.email.AdminMailingItem}s whose counts are
 *  accumulated into a single item.
 */
public class AdminMailingGroup 
  extends TemplateEmailPersister.CountsInfo
  implements AdminMailingItem
{
  // Logging constants
  public static String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/email/AdminMailingGroup.java#2 $$Change: 768647 $";

  // Properties
  int mNumToSend;
  AdminMailingItem[] mMailings;

  // Constructor
  //-------------------------------------------------------------------------

  /**
   *  Should only be constructed within this package
   */
  AdminMailingGroup 
    (AdminMailingItem pMailings[]) 
  {
    // The caller's array is kept as given, not copied. Every aggregate below is computed from it.
    mMailings = pMailings;
    // pMailings must not be null, since its length is read. Counts are summed once here, so later
    // changes to member items do not show in getNumToSend or the inherited counts. An empty array
    // gives a group with zero counts.
    for (int i = 0; i < pMailings.length; i++) {
      addFromCounts(pMailings[i]);
      mNumToSend += pMailings[i].getNumToSend();
    }
  }

  // Properties
  //-------------------------------------------------------------------------

  /**
   *  <p>Returns the number of mailings represented by this
   *  {@link atg.userprofiling.email.AdminMailingItem}.
   */
  public int getNumMailings()
  {
    return mMailings.length;
  }

  /**
   *  Determines whether this {@link atg.userprofiling.email.AdminMailingItem}
   *  represents a single mailing, but is in a group. This method is usually
   *  called on the front end, for display purposes.
   */
  public boolean isGroup() 
  {
    // True only when there is exactly one member. An empty group and a group of several both
    // report false.
    if (mMailings.length != 1) return false;
    return true;
  }

  /**
   *  Returns whether the mailing item can be cancelled based on its status.
   *  This is true if any mailing in the group has a cancellable status.
   */
  public boolean canCancel() 
  {
    // Any cancellable member makes the group cancellable. An empty group gives false.
    for(int i = 0; i < mMailings.length; i++) {
      if(TemplateEmailAdminUtil.canCancelStatus(mMailings[i].getStatus())) { 
        return true; 
      }
    }
    return false;
  }

  /**
   *  Returns whether the mailing item can be deleted based on its status. This
   *  is true only if every mailing in the group has a deletable status.
   */
  public boolean canDelete() 
  {
    // Every member must be deletable. An empty group gives true, because no member blocks it.
    for(int i = 0; i < mMailings.length; i++) {
      if(!TemplateEmailAdminUtil.canDeleteStatus(mMailings[i].getStatus())) { 
        return false; 
      }
    }
    return true;
  }

  /**
   *  Returns whether the mailing item can be resumed based on its status.
   *  This is true if any mailing in the group has a resumable status.
   */
  public boolean canResume() 
  {
    for(int i = 0; i < mMailings.length; i++) {
      if(TemplateEmailAdminUtil.canResumeStatus(mMailings[i].getStatus())) { 
        return true; 
      }
    }
    return false;
  }

  /**
   *  Returns the value of the first mailing in the group.
   */
  public String getMailingName() { return getFirstMailing().getMailingName(); }

  /**
   *  Returns the value of the first mailing in the group.
   */
  public String getUniqServerId() { return getFirstMailing().getUniqServerId(); }

  /**
   *  Returns the value of the first mailing in the group.
   */
  public boolean isBatched() { return getFirstMailing().isBatched(); }

  /**
   *  Returns the value of the first mailing in the group.
   */
  public String getMailingId() { return getFirstMailing().getMailingId(); }

  /**
   *  Returns the sum total of all mailings. This value is set in the 
   *  constructor, so calling this method has no overhead.
   */
  public int getNumToSend() { return mNumToSend; }

  /**
   *  Returns the value of the first mailing in the group.
   */
  public String getBatchExecutionId() 
    { return getFirstMailing().getBatchExecutionId(); }

  /**
   *  Returns the first mailing, if any 
   *  @return the first mailing, null if empty
   */
  AdminMailingItem getFirstMailing()
  {
    if (mMailings == null || mMailings.length == 0) return null;
    return mMailings[0];
  }
  
  /**
   *  Returns the component mailings of this group, if any 
   */
  AdminMailingItem[] getMailings()
  {
    return mMailings;
  }

  /**
   *  Returns the earliest mailing start time. Calls to this method need to page through 
   *  {@link AdminMailingItem}s. 
   */
  public Timestamp getStartTime()
  {
    if (mMailings == null) return null;
    Timestamp tmFound = null;
    // A null start time never replaces one already found. For starts 10:05, null, 10:00 the result
    // is 10:00. If every start is null, the result is null.
    for (int i = 0; i < mMailings.length; i++) {
      Timestamp tm = mMailings[i].getStartTime();
      if (tmFound == null) tmFound = tm;
      else if (tm != null && tmFound.getTime() > tm.getTime()) tmFound = tm;
    }
    return tmFound;
  }

  /**
   *  Returns the latest mailing end time. Calls to this method need to page 
   *  through {@link AdminMailingItem}s. May return null. 
   */
  public Timestamp getEndTime()
  {
    if (mMailings == null) return null;
    Timestamp tmFound = null;
    // A null end time never replaces one already found. For ends 10:05, null, 10:20 the result is
    // 10:20. If every end is null, the result is null.
    for (int i = 0; i < mMailings.length; i++) {
      Timestamp tm = mMailings[i].getEndTime();
      if (tmFound == null) tmFound = tm;
      else if (tm != null && tmFound.getTime() < tm.getTime()) tmFound = tm;
    }
    return tmFound;
  }

  /**
   *  Returns the most significant status for the mailing.
   */
  public String getStatus() 
  {
    if (mMailings == null) return null;
    String strStatus = null;
    // The first member's status is taken as is. After that, inprogress replaces whatever is held,
    // pending replaces anything but inprogress, completed never replaces, and any other value
    // replaces. For completed, pending, completed the result is pending. For pending, inprogress,
    // completed it is inprogress.
    for (int i = 0; i < mMailings.length; i++) {
      String strStatusCur = mMailings[i].getStatus();
      if (strStatus == null) {
        strStatus = strStatusCur;
      } 
      else if ("inprogress".equals(strStatusCur)) {
        strStatus = strStatusCur;
      }
      else if ("pending".equals(strStatusCur) && 
               ! "inprogress".equals(strStatus))
      {
        strStatus = strStatusCur;
      }
      else if (! "completed".equals(strStatusCur)) {
        strStatus = strStatusCur;
      }
    }
    return strStatus;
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
