/*
 * Immutable record of a profile group viewing content, with its time stored as epoch milliseconds.
 */
package atg.reporting.datacollection;

import java.util.Date;

/**
 * A log entry telling that a member of a profile group viewed a content item (or an item of a
 * content group).
 */
public class ProfileGroupLogEntry {

  public ProfileGroupLogEntry(long pTimestamp, String pProfileGroupName, String pContentName) {
    mTimestamp = pTimestamp;
    mProfileGroupName = pProfileGroupName;
    mContentName = pContentName;
  }

  long mTimestamp;
  public long getTimestamp() { return mTimestamp; }
  /**
   * Builds a new Date on each call, so changes to the returned Date don't affect the entry.
   */
  public Date getTimestampAsDate() { return new Date(mTimestamp); }

  String mProfileGroupName;
  public String getProfileGroupName() { return mProfileGroupName; }

  String mContentName;
  public String getContentName() { return mContentName; }

  public String toString() {
    // Prints the time as a Date, for example "ProfileGroupLogEntry[timestamp=<date>;
    // profileGroup=Shoppers; content=home]".
    return "ProfileGroupLogEntry[timestamp=" + getTimestampAsDate() + "; profileGroup="
      + mProfileGroupName + "; content=" + mContentName + "]";
  }
}
