package atg.reporting.datacollection;

import javax.servlet.http.HttpServletRequest;

/**
 * Interface to support the following functions:
 * <ol>
 * <li>Request logging -- Routines to generate request log records in
 * the event repository
 * <li>Unique request identificaton -- Routines and methods to properly
 * store and retrieve unique request identifiers
 * </ol>
 *
 */
public interface RequestLogging  {

  /**
   * Interface fields are implicitly public, static and final. The id that logRequest returns can
   * be stored with setRequestId and read back later with getRequestId.
   */
  static public final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/reporting/datacollection/RequestLogging.java#2 $$Change: 768647 $";

  /**
   * Gets a request id from the passed <code>HttpServletRequest</code>.
   *
   * @throws LoggingException if there's a problem obtaining the request id
   */
  public Long getRequestId (HttpServletRequest pRequest)
    throws LoggingException;

  /**
   * Sets the passed request id into the passed <code>HttpServletRequest</code>.
   *
   * @throws LoggingException if there's a problem setting the request id
   */
  public void setRequestId (Long pId, HttpServletRequest pRequest)
    throws LoggingException;


  /**
   *  Creates and writes to a log entry encapsulating the supplied
   *  request information
   *
   * @param pSessionId id code signifying the 'session' to which the event relates
   * @param pRequestName The name of the request to be logged
   * @param pMember - true if this session is a member of the group this event
   *  pertains to; false otherwise.
   */
  public Long logRequest (String pSessionId, String pRequestName, boolean pMember)
    throws LoggingException;

} // end of interface RequestLogging
