/*
 * Mutable session log record; its time is epoch milliseconds, either passed in or taken when the
 * shorter constructor runs.
 */
package atg.reporting.datacollection;

import java.util.Date;

/**
 * A log entry made in a session: its id, the time it was made, the session id and whether the
 * session's user is a member (registered) user.
 */
public class SessionScopedLogEntry {

  public SessionScopedLogEntry(Long pId, long pTimestamp, String pSessionId, boolean pMember) {
    mId = pId;
    mTimestamp = pTimestamp;
    mSessionId = pSessionId;
    mMember = pMember;
  }

  public SessionScopedLogEntry(Long pId, String pSessionId, boolean pMember) {
    // Stamps the entry with the current time.
    this(pId, System.currentTimeMillis(), pSessionId, pMember);
  }

  Long mId;
  public Long getId() { return mId; }
  public void setId(Long pId) { mId = pId; }

  long mTimestamp;
  public long getTimestamp() { return mTimestamp; }
  public void setTimestamp(long pTimestamp) { mTimestamp = pTimestamp; }
  /**
   * Builds a new Date on each call from the stored milliseconds.
   */
  public Date getTimestampAsDate() { return new Date(mTimestamp); }

  String mSessionId;
  public String getSessionId() { return mSessionId; }
  public void setSessionId(String pSessionId) { mSessionId = pSessionId; }

  boolean mMember;
  public boolean isMember() { return mMember; }
  public void setMember(boolean pMember) { mMember = pMember; }
}
