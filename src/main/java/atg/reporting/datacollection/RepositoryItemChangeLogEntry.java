/*
 * Mutable record of one repository item change. Only the timestamp is set by the constructor; the
 * repository path, item descriptor, item id and event type are filled in through setters
 * afterwards.
 */
package atg.reporting.datacollection;

import java.util.Date;

/**
 * A log entry telling that a repository item changed: the repository's path, the item's
 * descriptor and id, and the kind of change (eventType, for example "UPDATE").
 */
public class RepositoryItemChangeLogEntry {

  /**
   * @param pTimestamp the time of the change; null for now
   */
  public RepositoryItemChangeLogEntry(Date pTimestamp) {
    // A null argument means now; a Date that is passed in is stored, not copied.
    mTimestamp = (pTimestamp == null) ? new Date() : pTimestamp;
  }

  private Date mTimestamp;
  public Date getTimestamp() { return mTimestamp; }
  /**
   * Unlike the constructor, the setter stores null as given.
   */
  public void setTimestamp(Date pTimestamp) { mTimestamp = pTimestamp; }

  private String mRepositoryPath;
  public String getRepositoryPath() { return mRepositoryPath; }
  public void setRepositoryPath(String pRepositoryPath) { mRepositoryPath = pRepositoryPath; }

  private String mItemDescriptorName;
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  private String mItemId;
  public String getItemId() { return mItemId; }
  public void setItemId(String pItemId) { mItemId = pItemId; }

  private String mEventType;
  public String getEventType() { return mEventType; }
  public void setEventType(String pEventType) { mEventType = pEventType; }

  public String toString() {
    // For example "RepositoryItemChangeLogEntry[<date>; UPDATE /atg/Repo:product:p1]"; fields that
    // were never set print as null.
    return "RepositoryItemChangeLogEntry[" + mTimestamp + "; " + mEventType + " " + mRepositoryPath
      + ":" + mItemDescriptorName + ":" + mItemId + "]";
  }
}
