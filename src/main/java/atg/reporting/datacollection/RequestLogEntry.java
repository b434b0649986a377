package atg.reporting.datacollection;

/**
 *  A data structure representing a user request.
 *
 */
public class RequestLogEntry extends SessionScopedLogEntry {

  static public String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/reporting/datacollection/RequestLogEntry.java#2 $$Change: 768647 $";

  // -------------------------------
  // Property:  Name

  /**
   *  The name of the request being logged
   */
  String mName;
  /**
   *  Set the name of this request
   */
  public void setName (String pName) { mName = pName; }
  /**
   *  Get the name of this request
   */
  public String getName() { return (mName); }

  // -------------------------------
  /**
   *  Constructs an object from the passed parameters.
   *
   * @param pId  Unique identifier for the user event.
   * @param pTimestamp time of the request in milliseconds
   * @param pSessionId id code signifying the session to which the event relates
   * @param pMember - true if this session is a member of the group this event
   *  pertains to; false otherwise.
   * @param pRequestName the request being processed
   */
  public RequestLogEntry (Long pId,
                          long pTimestamp,
                          String pSessionId,
                          boolean pMember,
                          String pRequestName) {

    // The name is stored exactly as given; any truncation is done by callers such as
    // RequestLoggingService.
    super (pId, pTimestamp, pSessionId, pMember);
    mName = pRequestName;
  }

  // -------------------------------
  /**
   *  Constructs an object from the passed parameters.
   *
   * @param pId  Unique identifier for the user event.
   * @param pSessionId id code signifying the 'session' to which the event relates
   * @param pMember - true if this session is a member of the group this event
   *  pertains to; false otherwise.
   * @param pRequestName the request being processed
   */
  public RequestLogEntry (Long pId,
                          String pSessionId,
                          boolean pMember,
                          String pRequestName) {

    // No timestamp is passed, so this entry's timestamp is whatever SessionScopedLogEntry sets in
    // this constructor.
    super (pId, pSessionId, pMember);
    mName = pRequestName;
  }

  // -------------------------------
  /**
   *  The string representation of this log entry.
   *
   * @return a string representation of the log entry.
   */
  @Override
  public String toString() {
    // The member flag is not included in this text.
    StringBuffer sb = new StringBuffer ("RequestLogEntry");
    sb.append ("[");
    sb.append ("id=" + getId());
    sb.append ("; timestamp=" + getTimestampAsDate());
    sb.append ("; sessionId=" + getSessionId());
    sb.append ("; name=" + getName());
    sb.append ("]");
    return (sb.toString());
  }

}
