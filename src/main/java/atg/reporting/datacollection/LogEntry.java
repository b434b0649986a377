/*
 * Base log entry that fixes its creation time when constructed and keeps an optional id; neither
 * can change afterwards.
 */
package atg.reporting.datacollection;

/**
 * The base of the log entries that data collectors pass to their listeners: an application
 * specific id (may be null) and the time the entry was made.
 */
public class LogEntry {

  private Long mId;
  private long mTimestamp;

  /**
   * @param pId an application-specific id, or null
   */
  public LogEntry(Long pId) {
    mId = pId;
    // Taken at construction, so the time is when the entry object was built, not when a listener
    // receives it.
    mTimestamp = System.currentTimeMillis();
  }

  public Long getId() { return mId; }

  /** milliseconds since the epoch at which the entry was made */
  public long getTimestamp() { return mTimestamp; }
}
