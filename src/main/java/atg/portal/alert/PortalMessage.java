package atg.portal.alert;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * This class defines the abstract type of messages that can be sent
 * using the Alert System.
 */
public class PortalMessage
  implements Serializable
{
  //=================================================================
  // Class version string
  //=================================================================
 
  /** Version identifier.*/
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/PortalMessage.java#2 $$Change: 768828 $";
 
  //=================================================================
  // Static variables
  //=================================================================
 
  /**
   * Version UID for Serializable.
   */
  final static long serialVersionUID = 8645237515653658375L;
 
  //=================================================================
  // Instance variables
  //=================================================================
 
  /**
   * Message type
   */
  private String mMessageType;
 
  /**
   * Source object id
   */
  private String mSourceId = null;
 
  /**
   * Source Type
   */
  private String mSourceType = null;

  /**
   * Creation date for the message.
   */
  private transient Date mCreationDate;

  /**
   * Creation date value for the message.
   */
  private long mCreationDateValue = 0;

  /**
   * Message start date.
   */
  private transient Date mStartDate;

  /**
   * Message start date value.
   */
  private long mStartDateValue = 0;

  /**
   * Message end date.
   */
  private transient Date mEndDate;

  /**
   * Message end date value.
   */
  private long mEndDateValue = 0;

  /**
   * Message expiration date.
   */
  private transient Date mExpirationDate;

  /**
   * Message expiration date value.
   */
  private long mExpirationDateValue = 0;
 
  //=================================================================
  // Constructors
  //=================================================================
 
  /**
   * Default constructor for PortalMessage.
   **/
  public PortalMessage()
  {
    // The creation time is stamped in milliseconds since the epoch. Each date is kept twice: as a
    // transient Date and as a long. Only the long survives serialization.
    mCreationDateValue = System.currentTimeMillis();
  }
 
  /**
   * Constructor for PortalMessage with message type.
   *
   * @param pMessageType message type
   */
  public PortalMessage(String pMessageType)
  {
    setMessageType(pMessageType);
    // The setter is used so that any later override of setMessageType also applies during
    // construction.
    mCreationDateValue = System.currentTimeMillis();
  }

  /**
   * Constructor for PortalMessage with full paramaters.
   * 
   * @param pMessageType message type
   * @param pStartDate start date
   * @param pEndDate end date
   * @param pExpirationDate expiration date
   */
  public PortalMessage(String pMessageType, Date pStartDate, Date pEndDate, Date pExpirationDate)
  {
    // The dates go through the setters so the long values are filled in as well. Assigning the
    // Date fields directly would lose the dates on serialization.
    setMessageType(pMessageType);
    setStartDate(pStartDate);
    setEndDate(pEndDate);
    setExpirationDate(pExpirationDate);
    // Stamped after the other dates are set. A null date passed in leaves its long value at 0,
    // which means unset.
    mCreationDateValue = System.currentTimeMillis();    
  }
  
  //=================================================================
  // Property: message type
  //=================================================================
 
 /**
  * Returns the message type.
  * 
  *  @return the message type
  **/
  public String getMessageType()
  {
    return mMessageType;
  }
  
  /**
   * Sets the message type.
   * 
   * @param pMessageType
   *    the value to set the message type to
   */
  public void setMessageType(String pMessageType)
  {
    mMessageType = pMessageType;
  }
 
  //=================================================================
  // Property: source id 
  //=================================================================
 
 /**
  * Returns the source id.
  * 
  *  @return the source id
  **/
 public String getSourceId()
 {
    return mSourceId;
 }
 
 /**
  * Sets the source id.
  * 
  * @param pSourceId
  */
 public void setSourceId(String pSourceId)
 {
   mSourceId = pSourceId;
 }

 //=================================================================
 // Property: source type
 //=================================================================

/**
 * Returns the source type.
 * 
 *  @return the source type
 **/
 public String getSourceType()
 {
   return mSourceType;
 }
 
/**
 * Sets the source type.
 * @param pSourceType the type
 */
public void setSourceType(String pSourceType)
 {
   mSourceType = pSourceType;
 }

  //=================================================================
  // Property: start date
  //=================================================================
  
  /**
   * Returns the start date.
   * 
   *  @return the start date
   **/
  public Date getStartDate()
  {
    // After deserialization the transient Date is null, so it is rebuilt from the long value on
    // first access. A value of 0 means no date. A start date exactly at the epoch therefore comes
    // back as null once the message has been deserialized.
    if (mStartDate == null && mStartDateValue != 0)
      mStartDate = new Date(mStartDateValue);
    return mStartDate;
  }
  
   /**
    * Sets the start date.
    * @param pStartDate
    */
  public void setStartDate(Date pStartDate)
  {
    // The Date and the long must be kept in step. Change dates only through the setters, because
    // the returned Date is the stored instance and changing it does not update the long value.
    mStartDate = pStartDate;
    if (pStartDate == null)
      mStartDateValue = 0;
    else
      mStartDateValue = pStartDate.getTime();;
  }

  //=================================================================
  // Property: end date
  //=================================================================
  
  /**
   * Returns the end date.
   * 
   *  @return the end date
   **/
  public Date getEndDate()
  {
    // Same lazy rebuild as getStartDate; 0 reads as no end date.
    if (mEndDate == null && mEndDateValue != 0)
      mEndDate = new Date(mEndDateValue);
    return mEndDate;
  }
  
   /**
    * Sets the end date.
    * @param pEndDate
    */
  public void setEndDate(Date pEndDate)
  {
    mEndDate = pEndDate;
    if (pEndDate == null)
      mEndDateValue = 0;
    else
      mEndDateValue = pEndDate.getTime();;
  }

  //=================================================================
  // Property: creation date
  //=================================================================
  
  /**
   * Returns the creation date.
   * 
   *  @return the creation date
   **/
  public Date getCreationDate()
  {
    // Same lazy rebuild. After setCreationDate(null) this returns null, even though a constructor
    // stamped a time.
    if (mCreationDate == null && mCreationDateValue != 0)
      mCreationDate = new Date(mCreationDateValue);
    return mCreationDate;
  }
  
   /**
    * Sets the creation date.
    * @param pCreationDate
    */
  public void setCreationDate(Date pCreationDate)
  {
    mCreationDate = pCreationDate;
    if (pCreationDate == null)
      mCreationDateValue = 0;
    else
      mCreationDateValue = pCreationDate.getTime();;
  }

  //=================================================================
  // Property: expiration date
  //=================================================================
  
  /**
   * Returns the expiration date.
   * 
   *  @return the expiration date
   **/
  public Date getExpirationDate()
  {
    // Same lazy rebuild; 0 reads as no expiration date.
    if (mExpirationDate == null && mExpirationDateValue != 0)
      mExpirationDate = new Date(mExpirationDateValue);
    return mExpirationDate;
  }
  
   /**
    * Sets the expiration date.
    * @param pExpirationDate
    */
  public void setExpirationDate(Date pExpirationDate)
  {
    mExpirationDate = pExpirationDate;
    if (pExpirationDate == null)
      mExpirationDateValue = 0;
    else
      mExpirationDateValue = pExpirationDate.getTime();;
  }

  //=================================================================
  // Method: preFormatMessage
  //=================================================================
 
 /**
  * Pre-formats the message.  PortalMessage has an empty
  * implementation; subclasses may override this method.
  * 
  * @param pLocale
  *    the Locale for which the message should be formatted
  *    
  */
 public void preFormatMessage(Locale pLocale)
   throws Exception
 {
 }

  //=================================================================
  // Method: postFormatMessage
  //=================================================================
 
  /**
   * Post-formats the message.  PortalMessage has an empty
   * implementation; subclasses may override this method.
   * 
   * @param pLocale
   *    the Locale for which the message should be formatted
   *    
   */
  public void postFormatMessage(Locale pLocale)
    throws Exception
  {
  }
}
