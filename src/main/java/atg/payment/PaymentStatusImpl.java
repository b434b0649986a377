package atg.payment;

import java.util.Date;

/**
 * This class describes the status of a payment processor transaction.
 **/

public class PaymentStatusImpl
  implements PaymentStatus
{

  /**
   * Class version string
   **/

  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/PaymentStatusImpl.java#2 $$Change: 768796 $";

  /**
   * Creates a new empty instance.
   **/

  public PaymentStatusImpl() {}

  /**
   * Creates an instance with values for all properties.
   **/

  public PaymentStatusImpl
   (String transactionId,
    double amount,
    boolean transactionSuccess,
    String errorMessage,
    Date transactionTimestamp)
  {
    // The no-argument constructor leaves a null id, 0.0 amount, false success, null message and
    // null timestamp. This one sets all five at once.
    mTransactionId = transactionId;
    mAmount = amount;
    mTransactionSuccess = transactionSuccess;
    // When transactionSuccess is true this field holds a success message, not an error.
    mErrorMessage = errorMessage;
    // The Date is stored by reference, so later changes the caller makes to it show through
    // getTransactionTimestamp.
    mTransactionTimestamp = transactionTimestamp;
  }

  //-------------------------------------
  // Property: TransactionId
  //-------------------------------------

  /** The transaction id as returned by the processor **/

  private String mTransactionId = null;

  /** Returns the transactionId **/

  public String getTransactionId ()
  {
    return mTransactionId;
  }

  /** Sets the transactionId **/

  public void setTransactionId (String pTransactionId)
  {
    mTransactionId = pTransactionId;
  }

  //-------------------------------------
  // Property: Amount
  //-------------------------------------

  /** The amount of money that the transaction is attempting
    * to process.
    **/

  private double mAmount = 0.0;

  /** Returns the amount to process **/

  public double getAmount ()
  {
    return mAmount;
  }

  /** Sets the amount to process **/

  public void setAmount (double pAmount)
  {
    // The amount is a double with no range check, so negative or fractional-cent values are stored
    // as given.
    mAmount = pAmount;
  }

  //-------------------------------------
  // Property: TransactionSuccess
  //-------------------------------------

  /** If the transaction by the payment processor is successful,
    * then true is placed here.
    **/

  private boolean mTransactionSuccess = false;

  /** Returns true if the amount is successfully processed **/

  public boolean getTransactionSuccess ()
  {
    return mTransactionSuccess;
  }

  /** Indicates if the amount is successfully processed **/

  public void setTransactionSuccess (boolean pTransactionSuccess)
  {
    mTransactionSuccess = pTransactionSuccess;
  }

  //-------------------------------------
  // Property: ErrorMessage
  //-------------------------------------

  /** A multi-word, human readable error message describing
    * the state of the payment processor transaction.
    * If transactionSuccess == true, then this message
    * indicates a success message.  If transactionSuccess == false,
    * this message indicates an error message.
    **/

  private String mErrorMessage = null;

  /** Returns the error message from the transaction **/

  public String getErrorMessage ()
  {
    return mErrorMessage;
  }

  /** Sets the error message from the transaction **/

  public void setErrorMessage (String pErrorMessage)
  {
    mErrorMessage = pErrorMessage;
  }

  //-------------------------------------
  // Property: TransactionTimestamp
  //-------------------------------------

  /** The date and time of the transaction **/

  private Date mTransactionTimestamp = null;

  /** Returns the date and time that the transaction occurred **/

  public Date getTransactionTimestamp ()
  {
    return mTransactionTimestamp;
  }

  /** Sets the date and time that the transaction occurred **/

  public void setTransactionTimestamp (Date
                                       pTransactionTimestamp)
  {
    // Stored by reference like the constructor argument; null is accepted.
    mTransactionTimestamp = pTransactionTimestamp;
  }

}
