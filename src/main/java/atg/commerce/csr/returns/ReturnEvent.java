/*
 * A serializable message body that ReturnManager fills with the request id, order id, profile id,
 * refund total and process name. It sends the event over JMS, with its type used as the message's
 * JMS type. The type is one of the two constants below.
 */
package atg.commerce.csr.returns;

import java.io.Serializable;
import java.util.Date;

/** Tells that a return request was submitted or completed. */
public class ReturnEvent implements Serializable
{
  /**
   * Type strings that ReturnManager passes to sendEvent; they are also set as the JMS type of the
   * message.
   */
  public static final String RETURN_SUBMITTED = "ReturnSubmitted";
  public static final String RETURN_COMPLETED = "ReturnCompleted";

  private String mType;
  public String getType() { return mType; }
  public void setType(String pType) { mType = pType; }

  private String mReturnRequestId;
  public String getReturnRequestId() { return mReturnRequestId; }
  public void setReturnRequestId(String pId) { mReturnRequestId = pId; }

  private String mOrderId;
  public String getOrderId() { return mOrderId; }
  public void setOrderId(String pId) { mOrderId = pId; }

  private String mProfileId;
  public String getProfileId() { return mProfileId; }
  public void setProfileId(String pId) { mProfileId = pId; }

  /**
   * Filled from the request's total refund amount at the time of sending.
   */
  private double mRefundAmount;
  public double getRefundAmount() { return mRefundAmount; }
  public void setRefundAmount(double pAmount) { mRefundAmount = pAmount; }

  private String mProcessName;
  public String getProcessName() { return mProcessName; }
  public void setProcessName(String pName) { mProcessName = pName; }

  /**
   * Defaults to the time the event object was built, not the time it was sent.
   */
  private Date mDate = new Date();
  public Date getDate() { return mDate; }
  public void setDate(Date pDate) { mDate = pDate; }
}
