package atg.payment;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents the status of a payment processor transaction.
 * This class is used to both send information to a payment processor
 * (such as the final amount to be charged),
 * as well as to receive information back from the payment processor
 * (such as a transaction number).
 *
 **/

public interface PaymentStatus extends Serializable
{

  /**
   * Class version string
   **/

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/payment/PaymentStatus.java#2 $$Change: 768796 $";

  /**
   * Returns the transactionId.
   * The transaction id as returned by the processor
   **/

  public String getTransactionId ();

  /**
   * Returns the amount to process.
   * The amount of money that the transaction is attempting
   * to process.
   **/

  public double getAmount ();

  /**
   * Returns true if the amount is successfully processed. If the transaction by the payment processor is successful, true is returned.
   **/

  public boolean getTransactionSuccess ();

  /**
   * Returns the error message from the transaction.
   * A multi-word, human readable error message describing
   * the state of the payment processor transaction.
   * If getTransactionSuccess() == true, then this message
   * indicates a success message.  If getTransactionSuccess() == false,
   * this message indicates an error message.
   **/

  public String getErrorMessage ();

  /**
   * Returns the date and time that the transaction occurred.
   **/

  public Date getTransactionTimestamp ();

}
