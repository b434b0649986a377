package atg.reporting.datacollection;

import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * Component providing a sparse implementation of request logging
 * functionality.
 *
 */
public class RequestLoggingService
  extends IdGeneratorLoggingService
  implements RequestLogging
{

  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/reporting/datacollection/RequestLoggingService.java#2 $$Change: 768647 $";

  /**
   *  Name of the servlet request attribute that will contain the request id
   */
  public static final String REQUEST_ID_ATTRIBUTE_KEY =
    "com.atg.reporting.REQUEST_ID";

  /**
   * Same bundle as ProfileGroupLoggingService, so both services share the message keys, including
   * loggingDisabledNamed.
   */
  static final String MY_RESOURCE_NAME = "atg.reporting.datacollection.LoggingResources";
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  // ---------------------------------------
  //  Property:  EnableContentNameTruncation

  /**
   *  Controls whether the service should truncate the
   *  contentId to the max database column length
   */
  boolean mEnableContentNameTruncation = true;
  /**
   *  Sets whether the service should truncate the
   *  contentId to the max database column length
   */
  public void setEnableContentNameTruncation (boolean pEnableContentNameTruncation) {
    mEnableContentNameTruncation = pEnableContentNameTruncation;
  }
  /**
   *  Gets whether the service should truncate the
   *  contentId to the max database column length
   */
  public boolean isEnableContentNameTruncation() { return (mEnableContentNameTruncation); }

  // ---------------------------------------
  //  Property:  MaxLengthContentName

  /**
   *  The maximum number of characters to insert into the
   *  content id field of the ContentLog table.
   */
  int mMaxLengthContentName = 254;
  /**
   *  Set maximum number of characters to insert into the
   *  content id field of the ContentLog table.
   */
  public void setMaxLengthContentName (int pMaxLengthContentName) {
    // This value is the end index of substring, so it must not be negative while truncation is on.
    // With 254, a 300-character request name keeps 254 characters.
    mMaxLengthContentName = pMaxLengthContentName;
  }
  /**
   *  Get maximum number of characters to insert into the
   *  content id field of the ContentLog table.
   */
  public int getMaxLengthContentName() { return (mMaxLengthContentName); }

  // ---------------------------------------
  //  Property:  TotalItemCount
  long mTotalItemCount = 0;
  public long getTotalItemCount() { return mTotalItemCount; }
  /**
   * Package-private, so only classes in this package can raise the count.
   */
  void incrementTotalItemCount() { mTotalItemCount++; }

  /**
   *  Creates and writes to a log entry encapsulating the
   *  supplied request information
   *
   * @param pSessionId id code signifying the 'session' to which the event relates
   * @param pRequestName The name of the request to be logged
   * @param pMember - true if this session is a member of the group this event
   *  pertains to; false otherwise.
   * @exception LoggingException - thrown if there's a problem managing the log
   * entry.  If logging is disabled, this exception will occur.
   */
  public Long logRequest (String pSessionId, String pRequestName, boolean pMember)
    throws LoggingException {

    // if logging is disabled, generate exception describing that.
    if (! isEnableLogging()) {
      Object[] args = { getName() };
      String text = ResourceUtils.getMsgResource ("loggingDisabledNamed", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new LoggingException (text);
    }

    // Throws if no id can be generated. In that case nothing is sent and the count stays
    // unchanged.
    RequestLogEntry logEntry = createRequestLog (pSessionId, pRequestName, pMember);
    sendDataItem (logEntry);
    incrementTotalItemCount();

    // Callers can pass this id to setRequestId so later code on the same request can find it.
    return (logEntry.getId());
  }

  /**
   * Gets a request id from the passed <code>HttpServletRequest</code>.
   *
   * @throws LoggingException if logging is disabled
   */
  public Long getRequestId (HttpServletRequest pRequest) throws LoggingException {

    // if logging is disabled, generate exception describing that.
    if (! isEnableLogging()) {
      Object[] args = { getName() };
      String text = ResourceUtils.getMsgResource ("loggingDisabledNamed", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new LoggingException (text);
    }

    // read the request id from the request attribute
    Long requestId = (Long) pRequest.getAttribute (REQUEST_ID_ATTRIBUTE_KEY);

    // Null when no id was stored on this request. A non-Long value under this key would fail the
    // cast above with ClassCastException.
    return requestId;
  }

  /**
   *  Sets the passed request id into the passed <code>HttpServletRequest</code>.
   *
   * @param pRequestId - the identification code to store in the request.
   * @throws LoggingException if logging is disabled or the request is not a
   *  <code>DynamoHttpServletRequest</code>
   */
  public void setRequestId (Long pRequestId, HttpServletRequest pRequest) throws LoggingException {

    // if logging is disabled, generate exception describing that.
    if (! isEnableLogging()) {
      Object[] args = { getName() };
      String text = ResourceUtils.getMsgResource ("loggingDisabledNamed", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new LoggingException (text);
    }

    // Only a DynamoHttpServletRequest is accepted. Any other request type turns into a
    // LoggingException instead of a ClassCastException.
    try {

      // store the id as a request attribute
      DynamoHttpServletRequest dreq = (DynamoHttpServletRequest)pRequest;
      dreq.setAttribute (REQUEST_ID_ATTRIBUTE_KEY, pRequestId);

    }
    catch (ClassCastException exc) {

      throw new LoggingException
        (ResourceUtils.getMsgResource
         ("requestSupportedHttpServletRequest", MY_RESOURCE_NAME, sResourceBundle));

    }

  }

  /**
   * Creates a <code>RequestLogEntry</code> object with the supplied information.
   *
   * @param pSessionId session identification code
   * @param pRequestName name of the request being logged
   * @param pMember whether the session falls within the group for which we're logging activity
   * @return configured request log entry
   * @exception LoggingException if no unique request id could be generated
   */
  RequestLogEntry createRequestLog (String pSessionId, String pRequestName, boolean pMember)
    throws LoggingException {

    // The timestamp is taken before the id, so it is the same whether or not id generation
    // succeeds.
    long timestamp = System.currentTimeMillis();
    Long id = null;
    Exception rootCause = null;

    try {
      id = nextId();
    }
    catch (LoggingException exc) {
      // The failure is kept so it can become the cause of the LoggingException thrown below.
      rootCause = exc;
      if (isLoggingDebug())
        logDebug (exc);
    }

    // A null id with no exception still ends in a LoggingException, just without a cause.
    if (id != null) {

      // truncate string if necessary.
      if (isEnableContentNameTruncation() &&
          pRequestName != null &&
          pRequestName.length() > getMaxLengthContentName()) {

        // For example, with a limit of 254, a 400-character request name is cut to its first 254
        // characters.
        String truncName = pRequestName.substring (0, getMaxLengthContentName());
        return (new RequestLogEntry(id, timestamp, pSessionId, pMember, truncName));
      }

      return (new RequestLogEntry (id, timestamp, pSessionId, pMember, pRequestName));
    }

    // The message carries the time, session and name so a request that got no id can still be
    // traced.
    Object[] args = { new Long(timestamp), pSessionId, pRequestName };
    String text = ResourceUtils.getMsgResource ("requestNoId", MY_RESOURCE_NAME, sResourceBundle, args);
    if (rootCause != null)
      throw new LoggingException (text, rootCause);
    else
      throw new LoggingException (text);

  }

}
