/*
 * A serializable refund line for a return: a refund type, an amount and a settled flag. It loads
 * from and saves to a repository item, with property names taken from the ReturnTools that
 * ReturnTools.getReturnTools() returns. ReturnManager creates these per credit card, allocates the
 * refund among them and marks them settled.
 */
package atg.commerce.csr.returns;

import atg.commerce.order.Order;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.io.Serializable;

/** A way money goes back to the customer for a return, and how much. */
public class RefundMethod implements Serializable
{
  protected String mRefundType;
  protected double mAmount;
  /**
   * Not loaded or saved by the two methods below, so a reloaded refund method always starts
   * unsettled.
   */
  private boolean mSettled;

  public String getRefundType() { return mRefundType; }
  public void setRefundType(String pType) { mRefundType = pType; }

  public double getAmount() { return mAmount; }
  public void setAmount(double pAmount) { mAmount = pAmount; }

  public boolean isSettled() { return mSettled; }
  public void setSettled(boolean pSettled) { mSettled = pSettled; }

  /** Reads the type and amount of a stored refund method. */
  public void loadRefundMethod(RepositoryItem pSource, Order pOrder) throws ReturnException {
    // Property names come from the ReturnTools reached through the static getReturnTools(), not
    // from a ReturnTools passed in.
    ReturnTools rtools = ReturnTools.getReturnTools();
    mRefundType = (String) pSource.getPropertyValue(rtools.getRefundTypePropertyName());
    Number amount = (Number) pSource.getPropertyValue(rtools.getAmountPropertyName());
    // A missing stored amount loads as 0.0; the order argument is not read here.
    mAmount = amount == null ? 0.0 : amount.doubleValue();
  }

  /** Writes the type and amount onto a refund method item. */
  public void saveRefundMethod(MutableRepositoryItem pDestination) throws ReturnException {
    ReturnTools rtools = ReturnTools.getReturnTools();
    pDestination.setPropertyValue(rtools.getRefundTypePropertyName(), mRefundType);
    // The amount is stored boxed as a Double under the amount property name.
    pDestination.setPropertyValue(rtools.getAmountPropertyName(), Double.valueOf(mAmount));
  }
}
